/*
 * Starts the PPP daemon on serial1 with a listener that accepts only user secret, then plays the
 * peer with no modem dialogue and expects ppp0 up within 5 s.
 */
import java.net.Socket;

import org.junit.Test;

public class PPPDaemonTest
{
   @Test
   public void directLinkComesUpOnLogin() throws Exception
   {
      FakeModem cable = new FakeModem("serial1");
      PPPDaemon server = new PPPDaemon(new PPPDaemonListener()
      {
         public boolean isValidUser(String name, String password)
         {
            return name.equals("user") && password.equals("secret");
         }

         public void serverError(String msg)
         {
         }
      }, "serial1", 115200, 3, false);
      int mark = Output.mark();
      server.startServer();
      // Takes the cable's connection directly, so nothing the daemon sends is read.
      Socket peer = cable.server.accept();
      // The PPP stub skips the leading blank line and takes user secret as the login.
      peer.getOutputStream().write("\r\nuser secret\r\n".getBytes());
      Output.await(mark, "Interface ppp0 up", 5);
   }
}
