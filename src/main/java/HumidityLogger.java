/*
 * Logging daemon that reads one DS2438 on the default 1-Wire adapter and serializes each sample.
 * captureSample locks the adapter, reads temperature and true humidity, and wraps them in a
 * timestamped sample. writeLogEntry writes the timestamp, humidity and temperature in the order
 * the client reads them back.
 */
import com.dalsemi.onewire.OneWireAccessProvider;
import com.dalsemi.onewire.OneWireException;
import com.dalsemi.onewire.adapter.DSPortAdapter;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Subclass from logging daemon, uses the APIs from the 1-Wire Drivers
 * to capture data points from the DS2438
 */
public class HumidityLogger extends LoggingDaemon
{
   private HumiditySensor sensor;
   private DSPortAdapter adapter;

   public HumidityLogger(int maxSamples, int delay) throws LoggingException
   {
      super(maxSamples, delay);
      try
      {
         adapter = OneWireAccessProvider.getDefaultAdapter();
         sensor = new HumiditySensor(adapter);
      } catch (OneWireException e)
      {
         throw new LoggingException("Error creating Environmental Sensor:"+e.getMessage());
      }
   }

   public Object captureSample()
   {
      try
      {
         // Holding the bus exclusively keeps other threads off the adapter during both reads, and
         // the finally block releases it even on error.
         adapter.beginExclusive(true);
         double temp = sensor.getTemperature();
         double rh = sensor.getTrueRH();
         return new HumiditySample(rh, temp);

      } catch (OneWireException e)
      {
         System.out.println("Error reading sesnor");
         e.printStackTrace();
      } finally
      {
         adapter.endExclusive();
      }
      // A null result tells the base loop to store nothing for this interval.
      return null;
   }
   public void writeLogEntry(Object o, DataOutputStream os) throws IOException
   {
      os.writeLong(((HumiditySample)o).getTimeStamp());
      os.writeDouble(((HumiditySample)o).getRelativeHumidity());
      os.writeDouble(((HumiditySample)o).getTemperature());
   }

}
