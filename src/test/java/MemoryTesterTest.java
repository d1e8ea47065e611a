/*
 * Runs the memory tester on the simulated bus RAM. In this JVM it must pass; in a child JVM whose
 * RAM is only 16384 bytes it must abort.
 */
import java.io.ByteArrayOutputStream;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MemoryTesterTest
{
   @Test
   public void patternReadsBackFromBusRam() throws Exception
   {
      int mark = Output.mark();
      MemoryTester.main(new String[0]);
      Output.await(mark, "RAM test results:PASS", 1);
   }

   @Test
   public void testAbortsWhenRamEndsBeforeThePattern() throws Exception
   {
      // The bus RAM is sized once a JVM, so this runs as the README starts it.
      Process p = new ProcessBuilder(System.getProperty("java.home")+"/bin/java", "-cp", "target/classes",
         "-Dram.size=16384", "MemoryTester").redirectErrorStream(true).start();
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      // Reads until the child closes its output, with stderr merged in, so the abort line must be
      // the first text printed.
      p.getInputStream().transferTo(printed);
      p.waitFor();
      assertTrue(printed.toString(), printed.toString().startsWith("Invalid address: Memory test aborted"));
   }
}
