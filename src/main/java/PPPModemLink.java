import java.util.TooManyListenersException;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

public class PPPModemLink extends PPPSerialLink implements SerialPortEventListener
{
   private ModemCommand mc;

   public PPPModemLink(String localPort, int baudRate, DataLinkListener listener)
      throws DataLinkException
   {
      super(localPort, baudRate, listener);
      try
      {
         // Registers for serial events so serialEvent can report carrier loss.
         super.sp.addEventListener(this);
         super.sp.notifyOnCarrierDetect(true);
      } catch (TooManyListenersException e)
      {
         throw new DataLinkException("Unable to register for serial events");
      }

      mc = new ModemCommand(super.sp, super.in, super.out);
   }

   public void initializeLink() throws DataLinkException
   {
      resetModem();
      // Blocks with no time limit until the modem reports RING, then answers.
      mc.receiveMatch("RING", null, 0);
      mc.sendCommand("ATA\r", "CONNECT", 25);
   }

   /**
    * Hang up the modem and re-init
    */
   private void resetModem() throws DataLinkException
   {
      // Dropping DTR hangs up the modem before it is set up again.
      super.sp.setDTR(false);
      super.sp.setRTS(false);
      try
      {
         Thread.sleep(2000);  // Wait 2 seconds for modem finish
      } catch (InterruptedException e) {}

      super.sp.setDTR(true);  // Take the modem out of reset
      super.sp.setRTS(true);

      try
      {
         Thread.sleep(2000);  // Wait 2 seconds for modem to come back on-line
      } catch (InterruptedException e) {}

      // Fails with DataLinkException unless the modem replies OK within 6 seconds.
      mc.sendCommand("AT\r", "OK", 6);
   }


   public void serialEvent(SerialPortEvent spe)
   {
      // Only a falling carrier detect counts; other events are ignored.
      if(spe.getEventType() == SerialPortEvent.CD && !spe.getNewValue()){
         // Tell the server we lost the data link
         super.listener.dataLinkError("Lost carrier detect");
      }
   }
}
