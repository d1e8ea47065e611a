/*
 * Connects to the logger's TCP port on the host named by its one argument and prints each sample
 * it sends. The reads must match the server's writes exactly: an int count, then for each sample a
 * long millisecond timestamp and two doubles, humidity before temperature.
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;

/**
 * Simple test harness for DataLogger
 */
class DataLoggerClient
{
   /**
    * Must equal the port the logger's server socket listens on.
    */
   static final int PORT = 5588;  // Port server listens on

   /**
    *  Connect to server and display results
    */
   public static void main(String[] argv)
   {
      if(argv.length != 1)
      {
         System.out.println("Usage: java DataLoggerClient server"); System.exit(1);
      }

      Socket s=null; DataInputStream in=null;
      try
      {
         s = new Socket(InetAddress.getByName(argv[0]), PORT);

         in = new DataInputStream(new BufferedInputStream(s.getInputStream()));

         // A zero or negative count skips the loop, while a stream cut short throws EOFException,
         // which the IOException handler catches.
         int n = in.readInt();  // The number of data points

         System.out.println("Total readings="+n);

         for(int i=0; i<n; i++)  // Print each time/humidity/temperature sample
         {
            System.out.print("Entry "+i+":"+new Date(in.readLong()));
            System.out.print(", RH="+in.readDouble());
            System.out.println(", TEMP="+in.readDouble());
         }

      } catch (IOException e)
      {
         System.out.println("Error downloading readings:"+e.getMessage());
         e.printStackTrace();
      } finally
      {
         try
         {
            if(s != null) s.close();
            if(in != null) in.close();
         } catch (IOException e)
         {}
      }

   }
}
