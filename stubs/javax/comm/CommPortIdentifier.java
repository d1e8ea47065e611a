package javax.comm;

/**
 * Stand-in for the serial port registry. A port name is known when a system property of that
 * name gives the TCP port on loopback that plays the cable, e.g. -Dserial0=7000.
 */
public class CommPortIdentifier
{
   private int tcpPort;

   private CommPortIdentifier(int tcpPort)
   {
      this.tcpPort = tcpPort;
   }

   public static CommPortIdentifier getPortIdentifier(String name) throws NoSuchPortException
   {
      Integer tcpPort = Integer.getInteger(name);
      if(tcpPort == null)
         throw new NoSuchPortException("No port "+name+" (set -D"+name+"=tcp-port)");
      return new CommPortIdentifier(tcpPort);
   }

   /**
    * The stand-in has no other owners to wait for.
    */
   public SerialPort open(String owner, int timeout)
   {
      // Both arguments are ignored, while javax.comm throws PortInUseException for an owned port.
      return new SerialPort(tcpPort);
   }
}
