import com.dalsemi.system.TINIOS;

import java.io.InputStream;
import java.io.OutputStream;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

/**
 * This provides the simplest datalink for PPP, and assumes the
 * port is already setup to do it's link negotiation.  Such as
 * two Serial ports on your computer connected back to back.
 */
public class PPPSerialLink implements PPPDataLink
{
   protected DataLinkListener listener;
   protected SerialPort sp;
   protected InputStream in;
   protected OutputStream out;

   public PPPSerialLink(String localPort, int baudRate, DataLinkListener listener)
      throws DataLinkException
   {
      this.listener = listener;

      try
      {
         // Waits up to 5000 ms if another owner holds the port.
         sp = (SerialPort) CommPortIdentifier.getPortIdentifier(localPort).open("PPPDataLink", 5000);
         sp.setSerialPortParams(baudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
         // Turns on hardware flow control for serial port 0 in the TINI OS as well as through
         // javax.comm.
         TINIOS.setRTSCTSFlowControlEnable(0, true);
         sp.setFlowControlMode(SerialPort.FLOWCONTROL_RTSCTS_IN|SerialPort.FLOWCONTROL_RTSCTS_OUT);

         in = sp.getInputStream();
         out = sp.getOutputStream();

      } catch (Exception e)
      {
         // Any setup failure, including an unknown port name, becomes a DataLinkException.
         throw new DataLinkException("Error configuring serial port"+e.getMessage());
      }
   }

   /**
    * Implements the PPPDataLink interface, the serial port is all set up to
    * be transparent to the PPP layer.
    */
   public void initializeLink() throws DataLinkException
   {
      // Assumes port is setup automatically, like if you had a null-modem
      // between two serial ports.
   }

   public SerialPort getPort()
   {
      // The same port whose streams are kept in in and out.
      return sp;
   }
}
