package com.dalsemi.onewire;

/**
 * Stand-in: a failure on the 1-Wire bus or in a device on it.
 */
public class OneWireException extends Exception
{
   public OneWireException(String message)
   {
      super(message);
   }
}
