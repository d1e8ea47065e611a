package com.dalsemi.tininet.ppp;

/**
 * Stand-in: a PPP event; 1 client up, 2 client down, 3 check user id, 4 state closed,
 * 5 state opened.
 */
public class PPPEvent
{
   private int eventType;

   PPPEvent(int eventType)
   {
      this.eventType = eventType;
   }

   public int getEventType()
   {
      return eventType;
   }
}
