package com.dalsemi.system;

/**
 * Stand-in for the board's native array helpers, done in plain Java.
 */
public class ArrayUtils
{
   /**
    * True when length bytes of a from aOffset equal those of b from bOffset.
    */
   public static boolean arrayComp(byte[] a, int aOffset, byte[] b, int bOffset, int length)
   {
      for(int i=0; i<length; i++)
      {
         if(a[aOffset+i] != b[bOffset+i])
            return false;
      }
      return true;
   }
}
