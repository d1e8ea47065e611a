package com.dalsemi.tininet.ppp;

import java.util.EventListener;

/**
 * Stand-in: told of PPP events, on the PPP's own thread.
 */
public interface PPPEventListener extends EventListener
{
   public void pppEvent(PPPEvent event);
}
