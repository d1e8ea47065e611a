/**
 * One humidity and temperature reading, whose timestamp is the system time in milliseconds when
 * the object was built.
 */
public class HumiditySample
{
   private double temperature, relHumidity;
   private long timeStamp;
   public HumiditySample(double rh, double temp)
   {
      temperature = temp;
      relHumidity = rh;
      timeStamp = System.currentTimeMillis();
   }
   public double getRelativeHumidity() { return relHumidity; }

   public double getTemperature() { return temperature; }

   public long getTimeStamp() { return timeStamp; }
}
