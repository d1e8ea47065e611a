package com.dalsemi.tininet.ppp;

/**
 * Stand-in: a failure of the PPP stack.
 */
public class PPPException extends Exception
{
   public PPPException(String message)
   {
      super(message);
   }
}
