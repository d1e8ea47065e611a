import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Captures data points and logs them in memory.
 */
public abstract class LoggingDaemon extends Thread
{
   /**
    * delay is kept in milliseconds.
    */
   private int maxSamples, delay;
   /**
    * Oldest first, at most maxSamples entries; additions lock on this Vector.
    */
   private Vector samples;  // Array of samples
   private int index=0;
   /**
    * Cleared by stopLogging; the loop sees it only after the current sleep ends.
    */
   private volatile boolean logEm=true;

   /**
    * This method is called to capture each sample.  Each concrete
    * implementation of a LoggingDaemon should be responsible
    * for what objects represent a sample and how to capture them.
    *
    * @return Object, primitive data type can be "boxed" in Java.lang
    */
   public abstract Object captureSample();

    /**
     * Writes each objecte stored in each sample out to the stream
     */
   public abstract void writeLogEntry(Object sample, DataOutputStream os) throws IOException;

   /**
    * 
    * Subclasses need to implement the captureSample method to get
    * new data for the log.  Up to maxSamples is stored, subsequent
    * calls replace the oldest samples.
    *
    * @param maxSamples - capacity of sample storage
    * @param seconds - how long to wait between successive calls to captureSample
    */
   public LoggingDaemon(int maxSamples, int seconds) throws LoggingException
   {
      this.maxSamples = maxSamples;
      // Example: 60 seconds becomes 60000 ms.
      this.delay = seconds*1000;
      samples = new Vector(maxSamples);
      // Daemon thread, so it does not by itself keep the VM running.
      setDaemon(true);
   }

   /**
    * Start the sensor thread and write out each sample at
    * each wakeup interval UP to maxSamples.
    */
   public void run()
   {
      while(logEm)
      {
         // Get the sample
         Object o = captureSample();
         if(o!=null)
         {
            synchronized(samples)
            {// Add the sample to the list
               // Once full, each new sample drops the oldest one.
               if(samples.size() == maxSamples)
               {// Delete the oldest
                  samples.removeElementAt(0);
               }
               samples.addElement(o);
            }
         }

         // Sleep until this timer expires
         try
         {
            // The sleep starts after the capture, so capture time adds to each period.
            Thread.sleep(delay);  // Sample at interval set in seconds
         } catch (InterruptedException e)
         {}
      }

   }

   public void stopLogging() { logEm=false; }

   /**
    * Dumps out the full log to an output stream
    */
   public void writeLog(DataOutputStream os) throws IOException
   {
      // Make a temp copy, so we don't lock for a long time
      Vector v = (Vector) samples.clone();

      // Write out each entry

      os.writeInt(v.size());

      // Entries go out in capture order after the count, as DataLoggerClient expects.
      for(Enumeration e=v.elements(); e.hasMoreElements();)
      {
         writeLogEntry(e.nextElement(), os);
      }
   }
}
