/*
 * Carries no source port or old value, while javax.comm's SerialPortEvent extends EventObject and
 * has getOldValue.
 */
package javax.comm;

/**
 * Stand-in: a change on a serial port line; CD is carrier detect.
 */
public class SerialPortEvent
{
   public static final int CD = 3;
   private int eventType;
   private boolean newValue;

   public SerialPortEvent(int eventType, boolean newValue)
   {
      this.eventType = eventType;
      this.newValue = newValue;
   }

   public int getEventType()
   {
      return eventType;
   }

   public boolean getNewValue()
   {
      return newValue;
   }
}
