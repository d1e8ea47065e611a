/**
 * Checked exception thrown when a logger cannot be created, optionally with a message.
 */
public class LoggingException extends Exception
{
   public LoggingException()
   {
      super();
   }
   public LoggingException(String message)
   {
      super(message);
   }
}
