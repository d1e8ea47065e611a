/*
 * Listens on a free loopback TCP port and publishes its number under the serial port's name, where
 * the CommPortIdentifier stub looks it up. call then acts out one incoming call on a connection
 * from the port and returns the caller's socket, which a test closes to hang up.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Test helper: plays the modem, and the caller behind it, at the far end of a serial port's
 * loopback cable.
 */
class FakeModem
{
   final ServerSocket server;

   FakeModem(String portName) throws IOException
   {
      server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
      // Makes accept give up after 30 s with an exception instead of hanging the test.
      server.setSoTimeout(30000);
      System.setProperty(portName, ""+server.getLocalPort());
   }

   /**
    * Waits for the modem to be set up, rings, and once the call is answered sends the caller's
    * login line; returns the caller's end.
    */
   Socket call(String login) throws Exception
   {
      Socket s = server.accept();
      while(!expect(s, "AT\r"))  // A connection ends when DTR drops; the next one comes with DTR up
         s = server.accept();
      s.getOutputStream().write("OK\r\nRING\r\n".getBytes());
      expect(s, "ATA\r");
      s.getOutputStream().write("CONNECT\r\n".getBytes());
      Thread.sleep(500);  // The caller logs in after the modems connect
      s.getOutputStream().write((login+"\r\n").getBytes());
      return s;
   }

   /**
    * Reads until the text holds word; false when the other end closed first.
    */
   static boolean expect(Socket s, String word) throws IOException
   {
      s.setSoTimeout(30000);
      InputStream in = s.getInputStream();
      String text = "";
      while(!text.contains(word))
      {
         // Reads one byte at a time, so nothing after the word is consumed.
         int c = in.read();
         if(c < 0)
            return false;
         text += (char) c;
      }
      return true;
   }
}
