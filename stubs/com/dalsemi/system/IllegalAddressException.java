package com.dalsemi.system;

/**
 * Stand-in: thrown by DataPort when an access falls outside the memory on the bus.
 */
public class IllegalAddressException extends Exception
{
   public IllegalAddressException(String message)
   {
      super(message);
   }
}
