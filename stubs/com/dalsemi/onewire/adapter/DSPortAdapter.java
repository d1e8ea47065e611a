package com.dalsemi.onewire.adapter;

import com.dalsemi.onewire.container.OneWireContainer26;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the 1-Wire bus adapter. The bus holds one simulated DS2438 (family 0x26) when the
 * system property ds2438 names an existing file of its surroundings (see OneWireContainer26), and
 * nothing otherwise.
 */
public class DSPortAdapter
{
   public static final int SPEED_REGULAR = 0;
   private final ReentrantLock bus = new ReentrantLock();
   private final OneWireContainer26 ds2438 = new OneWireContainer26();
   private int family = -1;

   /**
    * Limits the search to devices of this family.
    */
   public void targetFamily(int family)
   {
      this.family = family;
   }

   /**
    * Every speed works alike on a simulated bus.
    */
   public void setSpeed(int speed)
   {
   }

   public boolean findFirstDevice()
   {
      String file = System.getProperty("ds2438");
      return (family < 0 || family == 0x26) && file != null && new File(file).isFile();
   }

   /**
    * Always returns the same DS2438 object, typed OneWireContainer26, where the 1-Wire API returns
    * a OneWireContainer for the device the last search found.
    */
   public OneWireContainer26 getDeviceContainer()
   {
      return ds2438;
   }

   /**
    * Takes the bus for the calling thread until endExclusive; blocking waits for it, otherwise
    * false tells that another thread holds it.
    */
   public boolean beginExclusive(boolean blocking)
   {
      if(blocking)
      {
         bus.lock();
         return true;
      }
      return bus.tryLock();
   }

   public void endExclusive()
   {
      if(bus.isHeldByCurrentThread())
         bus.unlock();
   }
}
