/*
 *  A simple hello world, runs on Linux machine or TINI
 */
class HelloWorld
{
  /**
   * Prints one line, to check that the Java runtime works on the target.
   */
  public static void main(String argv[])
  {
    System.out.println("Hello World");
  }
}
