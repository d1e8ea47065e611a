/*
 * Always returns one fixed adapter and never throws, while the 1-Wire API's getDefaultAdapter
 * declares OneWireException.
 */
package com.dalsemi.onewire;

import com.dalsemi.onewire.adapter.DSPortAdapter;

/**
 * Stand-in for the 1-Wire access provider: the board has one 1-Wire bus.
 */
public class OneWireAccessProvider
{
   private static final DSPortAdapter adapter = new DSPortAdapter();

   public static DSPortAdapter getDefaultAdapter()
   {
      return adapter;
   }
}
