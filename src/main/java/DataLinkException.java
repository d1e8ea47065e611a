/**
 * Checked exception for a data link failure, with or without a message.
 */
public class DataLinkException extends Exception
{
   public DataLinkException()
   {
      super();
   }
   public DataLinkException(String message)
   {
      super(message);
   }
}
