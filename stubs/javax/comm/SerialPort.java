/*
 * Unlike javax.comm, no setting here throws UnsupportedCommOperationException, and only DTR
 * changes anything, by connecting or closing the TCP cable.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.TooManyListenersException;

/**
 * Stand-in for a serial port whose cable is a TCP connection to a port on loopback. The port
 * connects when opened and each time DTR is raised; dropping DTR closes the connection. While not
 * connected, output is lost and reads time out. When the other end closes, the listener gets a
 * CD event with new value false, once notifyOnCarrierDetect(true) asked for it.
 */
public class SerialPort
{
   public static final int DATABITS_8 = 8;
   public static final int STOPBITS_1 = 1;
   public static final int PARITY_NONE = 0;
   public static final int FLOWCONTROL_RTSCTS_IN = 1;
   public static final int FLOWCONTROL_RTSCTS_OUT = 2;

   private int tcpPort;
   private Socket socket;
   private int receiveTimeout, receiveThreshold = 1;
   private SerialPortEventListener listener;
   private boolean notifyCD;
   private InputStream in = new PortInputStream();
   private OutputStream out = new PortOutputStream();

   SerialPort(int tcpPort)
   {
      this.tcpPort = tcpPort;
      setDTR(true);
   }

   /**
    * Line settings only matter on a real wire.
    */
   public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity)
   {
   }

   /**
    * Flow control is never applied; the TCP connection paces itself.
    */
   public void setFlowControlMode(int mode)
   {
   }

   public InputStream getInputStream()
   {
      return in;
   }

   public OutputStream getOutputStream()
   {
      return out;
   }

   public synchronized void addEventListener(SerialPortEventListener listener)
      throws TooManyListenersException
   {
      if(this.listener != null)
         throw new TooManyListenersException();
      this.listener = listener;
   }

   public synchronized void setDTR(boolean dtr)
   {
      try
      {
         if(!dtr && socket != null)
            socket.close();
         else if(dtr && socket == null)
            socket = new Socket(InetAddress.getLoopbackAddress(), tcpPort);
      } catch (IOException e)
      {}  // Nothing answers on the other end
      if(!dtr)
         socket = null;
      notifyAll();
   }

   public synchronized void notifyOnCarrierDetect(boolean enable)
   {
      notifyCD = enable;
   }

   public void setRTS(boolean rts)
   {
   }

   /**
    * A read waits at most this many milliseconds, then returns what it has, perhaps nothing.
    */
   public synchronized void enableReceiveTimeout(int milliseconds)
   {
      receiveTimeout = milliseconds;
   }

   /**
    * A read returns once this many bytes arrived, or fewer when the buffer is shorter.
    */
   public synchronized void enableReceiveThreshold(int bytes)
   {
      receiveThreshold = bytes;
   }

   /**
    * Waits until connected or the deadline passes; null when not connected.
    */
   private synchronized Socket connection(long deadline) throws InterruptedException
   {
      long left;
      while(socket == null && (left = deadline-System.currentTimeMillis()) > 0)
         wait(left);
      return socket;
   }

   /**
    * The connection s ended from the other end: carrier is lost, unless DTR already dropped it.
    */
   private void carrierLost(Socket s)
   {
      SerialPortEventListener l;
      synchronized(this)
      {
         if(socket != s)
            return;
         setDTR(false);
         l = notifyCD ? listener : null;
      }
      if(l != null)
         l.serialEvent(new SerialPortEvent(SerialPortEvent.CD, false));
   }

   private class PortInputStream extends InputStream
   {
      public int read() throws IOException
      {
         byte[] b = new byte[1];
         return read(b, 0, 1) == 1 ? b[0]&0xff : -1;
      }

      public int read(byte[] buf, int offset, int length) throws IOException
      {
         int timeout, wanted, n = 0;
         synchronized(SerialPort.this)
         {
            timeout = receiveTimeout;
            wanted = Math.max(1, Math.min(length, receiveThreshold));
         }
         long deadline = timeout > 0 ? System.currentTimeMillis()+timeout : Long.MAX_VALUE;
         while(n < wanted && System.currentTimeMillis() < deadline)
         {
            Socket s;
            try
            {
               s = connection(deadline);
            } catch (InterruptedException e)
            {
               break;
            }
            if(s == null)
               continue;
            try
            {
               s.setSoTimeout(timeout > 0 ? (int) Math.max(1, deadline-System.currentTimeMillis()) : 0);
               int got = s.getInputStream().read(buf, offset+n, length-n);
               if(got < 0)
                  carrierLost(s);
               else
                  n += got;
            } catch (SocketTimeoutException e)
            {
            } catch (IOException e)
            {
               carrierLost(s);
            }
         }
         return n;
      }
   }

   private class PortOutputStream extends OutputStream
   {
      public void write(int b)
      {
         write(new byte[]{(byte) b}, 0, 1);
      }

      public void write(byte[] buf, int offset, int length)
      {
         Socket s;
         synchronized(SerialPort.this)
         {
            s = socket;
         }
         try
         {
            if(s != null)
               s.getOutputStream().write(buf, offset, length);
         } catch (IOException e)
         {}  // Lost, as on a line with nothing attached
      }
   }
}
