package javax.comm;

/**
 * Stand-in: no serial port of that name.
 */
public class NoSuchPortException extends Exception
{
   public NoSuchPortException(String message)
   {
      super(message);
   }
}
