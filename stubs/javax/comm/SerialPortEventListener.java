package javax.comm;

import java.util.EventListener;

/**
 * Stand-in: told of serial port events.
 */
public interface SerialPortEventListener extends EventListener
{
   public void serialEvent(SerialPortEvent event);
}
