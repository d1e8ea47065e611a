import com.dalsemi.tininet.ppp.PPPException;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 *
 * Starts two threads, one thread is a logging thread that samples
 * a humidity sensor connected to the 1-Wire network and stores the
 * results.  The other thread listens on a TCP/IP port and dumps out
 * the logs to whoever connects.  Must be run on Internet connected TINI
 */
class DataLogger extends Thread implements PPPDaemonListener
{
   static final int SERVER_PORT = 5588;  // Port to listen for connections on
   PPPDaemon ppps;
   HumidityLogger logger;  // The humidity logger thread
   private String name, password;

   /**
    * Create the environmental logger, one instance per sensor
    */
   DataLogger(int samples, int seconds, String name, String pw)
      throws PPPException, LoggingException
   {
      this.name = name;
      password = pw;
      logger = new HumidityLogger(samples, seconds);
      logger.start();

      // Opens the modem link on serial0 at 19200 baud with three retries; this object answers the
      // login check.
      ppps = new PPPDaemon(this, "serial0", 19200);
      ppps.startServer();
   }

   public boolean isValidUser(String name, String password)
   {
      // Exact, case-sensitive match of both the name and the password given on the command line.
      return this.name.equals(name) && this.password.equals(password);
   }


   /**
    * Entry point, just creates listener object and starts it
    */
   public static void main(String[] argv)
   {
      System.out.println("Starting DataLogger ...");

      // Exactly four arguments: sample count, seconds between samples, then the PPP login name and
      // password.
      if(argv.length !=4)
      {
         System.out.println("Usage: java DataLogger samples delay username password");
         System.exit(1);
      }

      // A non-numeric count or delay throws NumberFormatException here, before the logger or PPP
      // server starts.
      int samples = Integer.parseInt(argv[0]);
      int delay = Integer.parseInt(argv[1]);
      try
      {
         (new DataLogger(samples, delay, argv[2], argv[3])).start();
      } catch (Exception e)
      {
         System.out.println("Error creating data logger");
         e.printStackTrace();
      }
   }

   /**
    * Take requests for the log
    */
   public void run()
   {
      ServerSocket server=null;
      try
      {// Start listener for downloading data log
         // Port 5588 must equal DataLoggerClient.PORT.
         server = new ServerSocket(SERVER_PORT);
      } catch (Exception e)
      {
         e.printStackTrace();
         return;
      }

      while(true)
      {
         Socket client = null;
         try
         {
            // Each accepted client gets its own thread, so a slow download does not hold up new
            // connections.
            client = server.accept();  // Wait for a connection
         } catch (IOException e)
         {
            // An accept failure ends both serving and sampling.
            logger.stopLogging();
            System.out.println("Fatal problem with server socket, exiting");
            e.printStackTrace();
            return;
         }

         System.out.println("New client:"+client.toString());
         System.out.println("Local interface:"+client.getLocalAddress());

         new LogWorker(client).start();  // Dump out current log
      }

   }
/**
 * Called by PPPDaemon when retries run out or the data link fails; shuts the PPP server down.
 */
public void serverError(String msg)
{
  System.err.println("Error in PPP server:"+msg);
  ppps.stopServer();
}


   /**
    * Use an inner class for thread to write to each client
    */
   private class LogWorker extends Thread
   {
      private Socket s;
      private LogWorker(Socket s)
      {
         this.s=s;
      }
      /**
       * Called with each new client connection
       */
      public void run()
      {
         DataOutputStream out=null;
         try
         {
            // Buffered so the log goes out in few writes; the flush below is needed before the
            // socket closes.
            out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));

            logger.writeLog(out);
            out.flush();

         } catch (IOException e)
         {
            System.out.println("I/O error writing log data");
            e.printStackTrace();
         } finally
         {
            try
            {
               s.close();
               if(out != null)
                  out.close();
            } catch (IOException e)
            {}
         }
      }

   }
}
