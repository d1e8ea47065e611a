/*
 * Waits up to a second for main to print Hello World.
 */
import org.junit.Test;

public class HelloWorldTest
{
   @Test
   public void printsHelloWorld() throws Exception
   {
      int mark = Output.mark();
      HelloWorld.main(new String[0]);
      Output.await(mark, "Hello World", 1);
   }
}
