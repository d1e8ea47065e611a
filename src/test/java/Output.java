/*
 * Tees System.out and System.err into one shared buffer and still passes every byte on, so a test
 * takes a mark before acting and then polls what was printed after it. The streams are replaced
 * when the class is first used, so calling mark first installs them before the code under test
 * prints.
 */
import java.io.OutputStream;
import java.io.PrintStream;

import static org.junit.Assert.fail;

/**
 * Test helper: keeps what the program prints on System.out and System.err, so a test can wait
 * for a line.
 */
class Output
{
   /**
    * A StringBuffer, because program threads append while the test thread reads.
    */
   private static final StringBuffer text = new StringBuffer();

   static
   {
      System.setOut(tee(System.out));
      System.setErr(tee(System.err));
   }

   private static PrintStream tee(PrintStream to)
   {
      return new PrintStream(new OutputStream()
      {
         public void write(int b)
         {
            write(new byte[]{(byte) b}, 0, 1);
         }

         public void write(byte[] b, int offset, int length)
         {
            to.write(b, offset, length);
            text.append(new String(b, offset, length));
         }
      }, true);
   }

   /**
    * Where the text printed from now on starts.
    */
   static int mark()
   {
      return text.length();
   }

   /**
    * Waits until the text printed since mark holds expected; returns that text.
    */
   static String await(int mark, String expected, int seconds) throws InterruptedException
   {
      // For example, 5 seconds gives a deadline 5000 ms ahead, checked every 50 ms.
      long end = System.currentTimeMillis()+seconds*1000L;
      while(System.currentTimeMillis() < end)
      {
         String printed = text.substring(mark);
         if(printed.contains(expected))
            return printed;
         Thread.sleep(50);
      }
      fail("Not printed within "+seconds+" s: "+expected+"\n--- printed:\n"+text.substring(mark));
      return null;
   }
}
