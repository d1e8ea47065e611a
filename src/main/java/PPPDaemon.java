import com.dalsemi.tininet.ppp.PPP;
import com.dalsemi.tininet.ppp.PPPEvent;
import com.dalsemi.tininet.ppp.PPPEventListener;
import com.dalsemi.tininet.ppp.PPPException;

import java.util.TooManyListenersException;

/**
 *
 * Uses com.dalsemi.tininet.ppp.PPP to create a PPP server and negotiate
 * the connection with a client.
 *
 */

public class PPPDaemon implements PPPEventListener, DataLinkListener
{
   private PPP ppp;
   private PPPDataLink dataLink;
   private int maxRetries;  // Number of closed states tolerated before giving up
   private PPPDaemonListener listener;  // We notify this class of user ID check

   private int retryCount;  // While trying to establish phases
   private boolean isUp;  // To skip the teardown if the link never came up

   /**
    * Uses default port (serial0) and baud rate(19200) and 3 retries
    */
   public PPPDaemon(PPPDaemonListener listener) throws PPPException
   {
      // Defaults to a modem link.
      this(listener, "serial0", 19200, 3, true);
   }

   /**
    * Uses 3 retries over a modem link
    */
   public PPPDaemon(PPPDaemonListener listener, String localPort, int baudRate)
      throws PPPException
   {
      this(listener, localPort, baudRate, 3, true);
   }

   /**
    * Creates a new PPPDaemon object, see startServer to begin.
    * @param listener - when the establishment phase completes, the listener
    * object will be notified to check the user id
    * @param localPort - the server side port, e.g, "serial0"
    * @param baudRate - default speed for port
    * @param maxRetries number of times the server will try to get PPP linked up
    * @param useModem true if the port uses a modem, otherwise assumed to be wired
    * @exception PPPException indicates failure to initialize the data link
    */
   public PPPDaemon(PPPDaemonListener listener, String localPort, int baudRate, int maxRetries, boolean useModem)
      throws PPPException
   {
      this.listener = listener;
      this.maxRetries = maxRetries;
      try
      {
         // The modem link answers incoming calls in initializeLink; the serial link does nothing
         // there.
         if(useModem)
            dataLink = new PPPModemLink(localPort, baudRate, this);
         else
            dataLink = new PPPSerialLink(localPort, baudRate, this);
      } catch (DataLinkException e)
      {
         throw new PPPException("Unable to initialize PPPDaemon:"+e.getMessage());
      }
      ppp = new PPP();


      ppp.setLocalAddress(new byte[]{(byte)192,(byte)168,0x01,0x01});
      ppp.setRemoteAddress(new byte[]{(byte)192,(byte)168,0x01,0x02});

      // Passive waits for the client to start negotiation; authenticate makes the peer log in,
      // checked through the listener.
      ppp.setPassive(true);
      ppp.setAuthenticate(true);

   }

   public void dataLinkError(String msg)
   {
      System.err.println("Error in data link:"+msg);
      ppp.close();
   }

   /**
    * Implemented from PPPEventListener interface
    */
   public void pppEvent(PPPEvent pppe)
   {
      switch (pppe.getEventType())
      {
         case 1:  // Client up
            // A successful link resets the retry count for the next session.
            retryCount=0;
            ppp.addInterface("ppp0");
            isUp = true;
            break;
         case 2:  // Client down
            // Tears down the interface only if it was added, so a repeated down event does nothing
            // twice.
            if(isUp)
            {
               ppp.removeInterface("ppp0");
               ppp.down();
               isUp = false;
            }

            try
            {
               Thread.sleep(1000);  // Brief 1 second delay
            } catch (InterruptedException e)
            {}
            // Reopens to wait for the next client.
            ppp.open();

            break;
         case 3:  // Check user id, called when establishment is done
            // The listener decides whether the peer's ID and password are accepted.
            ppp.authenticate(listener.isValidUser(ppp.getPeerID(), ppp.getPeerPassword()));
            break;

         case 4:  // State closed
            ppp.close();

            // Pre-increment: with maxRetries 3, the third closed state reports the error.
            if(++retryCount < maxRetries)
            {
               ppp.open();
            } else
               listener.serverError("Unable to establis PPP connection");

            break;
         case 5:  // State opened
            try
            {
               // For the modem link this blocks until the phone rings, then allows 25 seconds for
               // CONNECT.
               dataLink.initializeLink();

               ppp.up(dataLink.getPort()); // Configure and talk to client at 192.168.1.2
            } catch (DataLinkException e)
            {
               listener.serverError("Data link error:"+e.getMessage());
               ppp.close();
            }

            break;
         default:  // Ignore other events
            break;
      }
   }

   public void startServer() throws PPPException
   {
      // Retries count from zero on every start.
      retryCount=0;
      try
      {
         ppp.addEventListener(this);
      } catch (TooManyListenersException e)
      {
         throw new PPPException("Unable to add event listener");
      }
      ppp.open(); // initiate PPP negotiation process
   }


   public void stopServer()
   {
      ppp.removeEventListener(this);
      ppp.close();
   }
}
