import com.dalsemi.onewire.OneWireAccessProvider;
import com.dalsemi.onewire.OneWireException;
import com.dalsemi.onewire.adapter.DSPortAdapter;
import com.dalsemi.onewire.container.OneWireContainer26;

/**
 * Starter class to get humidity and temp samples using DS2438
 */
public class HumiditySensor
{
   DSPortAdapter adapter;
   OneWireContainer26 owc;
   byte[] state;

   /**
    * Get a adapter reference and do initialization
    */
   HumiditySensor(DSPortAdapter adapter) throws OneWireException
   {
      this.adapter = adapter;
      // Limits the search to family 0x26 so findFirstDevice returns a DS2438.
      adapter.targetFamily(0x26);
      adapter.setSpeed(DSPortAdapter.SPEED_REGULAR);
      // Only the first matching device is used; any others on the bus are ignored.
      if (!adapter.findFirstDevice())
         throw (new OneWireException ("No DS2438 A to D chip found"));

      owc = (OneWireContainer26) adapter.getDeviceContainer();
      // Cached register state; the conversions below update or replace it.
      state = owc.readDevice(); /* current device state */
   }

   /**
    * Sensor check: one reading from the DS2438 on the default adapter
    */
   public static void main(String[] argv) throws OneWireException
   {
      new HumiditySensor(OneWireAccessProvider.getDefaultAdapter()).displayData();
   }

   /**
    * Test routine that calls all the APIs below
    */
   void displayData()
   {
      try
      {
         // The getters do not take the bus themselves, so callers must hold it as here.
         adapter.beginExclusive(true);
         System.out.println ("Temperature = " + getTemperature () + " C");
         System.out.println ("RHsensor = " + getSensorRH () + "%");
         System.out.println ("RHtrue = " + getTrueRH () + "%");
      } catch (OneWireException e)
      {
         System.out.println(e.getMessage());
      } finally
      {
         adapter.endExclusive();
      }
   }

   /**
    * Sends requests to DS2438 to read new humidity value
    */
   public double getSensorRH () throws OneWireException
   {
      // do voltage conversion to calculate rh of sensor
      owc.doADConvert (1, state);

      // get converted voltage
      double vad = owc.getADVoltage (1, state);

      // do voltage conversion to calculate VDD supply level
      // to DS2438 and sensor
      owc.doADConvert (0, state);

      // get converted voltage
      double vdd = owc.getADVoltage (0, state);

      // return rh of sensor
      return( ( (vad / vdd) - .16) / .0062);
   }

   /**
    * Sends requests to DS2438 to read new temperature value
    */
   public double getTemperature() throws OneWireException
   {
      // do temperature conversion
      owc.doTemperatureConvert (state);
      // get new data from DS2438
      state = owc.readDevice ();
      // return converted value
      return owc.getTemperature (state);
   }

   /**
    * Raw humidity is ((vad/vdd) - 0.16) / 0.0062, so a ratio of 0.5 gives about 54.8. Temperature
    * compensation then divides: raw 50 at 25 C gives 50 / (1.0546 - 0.054) = 49.97.
    */
   public double getTrueRH () throws OneWireException
   {
      // get rh of sensor
      double rhdc = getSensorRH ();
      // get temperature
      double tempc = getTemperature ();
      // convert to true rh
      double rhtrue = rhdc / (1.0546 - (0.00216 * tempc) );
      return rhtrue;
   }
}
