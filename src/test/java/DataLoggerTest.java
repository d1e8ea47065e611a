/*
 * Integration tests of the data logger on the simulated board. Each test writes a DS2438
 * surroundings file, opens a FakeModem on serial0 and takes an Output mark. It then starts the
 * logger, plays dial-in calls, and waits for the lines printed since the mark. Both system
 * properties are global to the JVM, so every test sets them again before it starts a logger.
 */
import com.dalsemi.tininet.ppp.PPPException;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class DataLoggerTest
{
   /**
    * Puts the simulated DS2438 on the bus in these surroundings.
    */
   private static File sensor(String line) throws Exception
   {
      File file = File.createTempFile("ds2438", ".txt");
      Files.writeString(file.toPath(), line+"\n");
      // The stub adapter finds the DS2438 only while this property names an existing file. Every
      // conversion reads that file again, so rewriting it changes the next reading.
      System.setProperty("ds2438", file.getPath());
      return file;
   }

   @Test
   public void logsSamplesServesTheLogAndAnswersDialIn() throws Exception
   {
      File file = sensor("25.0 2.5 5.0");
      FakeModem modem = new FakeModem("serial0");
      int mark = Output.mark();
      DataLogger.main(new String[]{"3", "1", "user", "secret"});
      modem.call("user secret");
      Output.await(mark, "Interface ppp0 up: local 192.168.1.1, remote 192.168.1.2", 10);

      mark = Output.mark();
      DataLoggerClient.main(new String[]{"localhost"});
      Output.await(mark, "Total readings=3", 5);
      Output.await(mark, "Entry 2:", 5);
      // 54.80 fits the formula traced in HumiditySensorTest: (2.5/5.0-0.16)/0.0062 = 54.84, and
      // 54.84/(1.0546-0.054) at 25 C = 54.80.
      assertTrue(Output.await(mark, "RH=54.80", 5).contains("TEMP=25.0"));

      // A garbled reading skips its interval; logging goes on with the next good one.
      mark = Output.mark();
      Files.writeString(file.toPath(), "not a reading\n");
      Output.await(mark, "Error reading sesnor", 5);
      Files.writeString(file.toPath(), "20.0 2.0 5.0\n");
      // Long enough that every entry the client then lists was taken after the good line was
      // written back.
      Thread.sleep(4500);
      mark = Output.mark();
      DataLoggerClient.main(new String[]{"localhost"});
      String printed = Output.await(mark, "Entry 2:", 5);
      assertFalse(printed, printed.contains("TEMP=25.0"));
      // Counts the matches as the number of parts minus one. Each entry at 20 C shows 38.27, since
      // (0.4-0.16)/0.0062 = 38.71 and 38.71/(1.0546-0.0432) = 38.27.
      assertEquals(printed, 3, printed.split("RH=38.27").length-1);
   }

   @Test
   public void refusedLoginsAreRetriedUntilPPPStops() throws Exception
   {
      sensor("25.0 2.5 5.0");
      FakeModem modem = new FakeModem("serial0");
      int mark = Output.mark();
      new DataLogger(5, 60, "user", "secret");
      // call first waits for a connection that sends AT, so each login goes out only after the
      // port has been set up again. All three logins differ from user secret and must be refused.
      modem.call("user Secret");
      modem.call("intruder secret");
      modem.call("User secret");
      String printed = Output.await(mark, "Error in PPP server:Unable to establis PPP connection", 10);
      assertFalse(printed, printed.contains("Interface ppp0 up"));
   }

   @Test
   public void callerHangingUpDropsTheLinkAndTheNextCallIsAnswered() throws Exception
   {
      sensor("25.0 2.5 5.0");
      FakeModem modem = new FakeModem("serial0");
      int mark = Output.mark();
      new DataLogger(5, 60, "user", "secret");
      Socket caller = modem.call("user secret");
      Output.await(mark, "Interface ppp0 up", 10);
      // Closing the socket ends the TCP cable, which the SerialPort stub reports as carrier detect
      // going false.
      caller.close();
      Output.await(mark, "Error in data link:Lost carrier detect", 5);
      Output.await(mark, "Interface ppp0 removed", 5);

      mark = Output.mark();
      modem.call("user secret");
      Output.await(mark, "Interface ppp0 up", 10);
   }

   @Test
   public void modemNotAnsweringStopsPPP() throws Exception
   {
      sensor("25.0 2.5 5.0");
      new FakeModem("serial0");  // Connects, never answers
      int mark = Output.mark();
      new DataLogger(5, 60, "user", "secret");
      Output.await(mark, "Error in PPP server:Data link error:", 20);
   }

   @Test
   public void startFailsWithoutSensorOrPort() throws Exception
   {
      new FakeModem("serial0");
      System.clearProperty("ds2438");
      LoggingException noSensor = assertThrows(LoggingException.class, () -> new DataLogger(5, 60, "user", "secret"));
      assertTrue(noSensor.getMessage(), noSensor.getMessage().contains("No DS2438 A to D chip found"));

      sensor("25.0 2.5 5.0");
      // With serial0 unset, the stub CommPortIdentifier knows no such port, and the logger's
      // constructor must then fail with PPPException.
      System.clearProperty("serial0");
      assertThrows(PPPException.class, () -> new DataLogger(5, 60, "user", "secret"));
   }
}
