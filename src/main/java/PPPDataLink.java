import javax.comm.SerialPort;

/**
 * This interface defines the access to the port layer for PPP.
 */
public interface PPPDataLink
{
   /**
    * This is where all vendor defined results must be handled, e.g. the
    * modem link resets the modem and answers the incoming call.
    */
   abstract public void initializeLink() throws DataLinkException;

   /**
    * PPPDaemon will call this to get a reference to the serial port the PPP
    * object talks to.
    */
   abstract public SerialPort getPort();
}
