/*
 * Runs the sensor check once against a simulated DS2438 at 30 C with VAD 2.0 V and VDD 4.0 V,
 * waiting up to a second for each printed value.
 */
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class HumiditySensorTest
{
   @Test
   public void sensorCheckPrintsReadingsFromTheSurroundings() throws Exception
   {
      File file = File.createTempFile("ds2438", ".txt");
      Files.writeString(file.toPath(), "30.0 2.0 4.0\n");
      System.setProperty("ds2438", file.getPath());
      int mark = Output.mark();
      HumiditySensor.main(new String[0]);
      // (0.5-0.16)/0.0062 = 54.84, corrected at 30 C: 54.84/(1.0546-0.0648) = 55.40
      Output.await(mark, "Temperature = 30.0 C", 1);
      Output.await(mark, "RHsensor = 54.83", 1);
      Output.await(mark, "RHtrue = 55.40", 1);
   }
}
