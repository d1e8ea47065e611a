import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.SerialPort;

/**
 * Send AT commands to modem.  Wait for responses and build up a big string
 * to search for the answer.
 *
 */
public class ModemCommand
{
   private SerialPort sp;
   private InputStream in;
   private OutputStream out;

   public ModemCommand(SerialPort sp, InputStream in, OutputStream out)
   {
      this.sp = sp;
      this.in = in;
      this.out = out;
   }
   /**
    * Waits for match, then sends sendCmd if it is non-empty; null or empty sends nothing. Seconds
    * of zero or less waits forever.
    */
   public void receiveMatch(String match, String sendCmd, int seconds)
      throws DataLinkException
   {
      try {
         waitForMatch(match, seconds);
         if(sendCmd!=null && sendCmd.length() > 0)
            out.write(sendCmd.getBytes());

      } catch (IOException e) {
         e.printStackTrace();
         throw new DataLinkException("IO Error receiving a match to:"+match);
      }
   }

   // Send an AT command and wait for the expected response
   public void sendCommand(String command, String match, int seconds)
      throws DataLinkException
   {
      try {
         out.write(command.getBytes());
      } catch (IOException e) {
         e.printStackTrace();
         throw new DataLinkException("Error sending command to modem");
      }
      // Waits only after the command went out; a write failure throws before any wait.
      waitForMatch(match, seconds);

   }

   /**
    * Setup a receive timeout in the port and wait for the match string.
    * This method is used by sendCommand and receiveMatch.  Seconds
    * is the time to wait for the answer.  The match argument is case-insensitive
    */
   private void waitForMatch(String match, int seconds)
      throws DataLinkException
   {
      try
      {
         // Each read returns after 100 ms or once match.length() bytes arrive, so the loop can
         // check the deadline.
         sp.enableReceiveTimeout(100);  // 100ms
         sp.enableReceiveThreshold(match.length());

         // Reads at most match.length() bytes at a time; a match split across reads is still found
         // because all text read is kept.
         byte []buf = new byte[match.length()];
         long quittingTime = 0;
         if(seconds >0)
            quittingTime = seconds*1000 + System.currentTimeMillis();
         StringBuffer tempBuf = new StringBuffer();

         // Read but don't exceed specified wait time, or if no wait
         // time specified, wait forever
         while(quittingTime == 0 || System.currentTimeMillis() < quittingTime)
         {
            int nRead = in.read(buf);

            if(nRead > 0)  // Empty if no match and just timeout
            {
               // Uppercasing both sides makes the match case-insensitive; the buffer grows until a
               // match or the deadline.
               tempBuf.append(new String(buf, 0, nRead).toUpperCase());
               if(tempBuf.toString().indexOf(match.toUpperCase()) >= 0) return;
            }

         }
         throw new DataLinkException("Timed out waiting for match:"+match);
      } catch (Exception e) {  // Port setup, IO error or timeout
         e.printStackTrace();
         throw new DataLinkException("IO Error receiving a match to:"+match);
      }
   }
}
