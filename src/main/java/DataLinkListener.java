/**
 * Callback through which a data link reports an error as text.
 */
public interface DataLinkListener
{
   abstract public void dataLinkError(String msg);
}
