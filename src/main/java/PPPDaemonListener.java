/**
 * Callbacks that let a PPP server check a peer's credentials and report errors.
 */
public interface PPPDaemonListener
{
   public abstract boolean isValidUser(String name, String password);
   public abstract void serverError(String msg);
}
