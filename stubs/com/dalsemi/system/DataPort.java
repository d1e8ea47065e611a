package com.dalsemi.system;

/**
 * Stand-in for a port on the board's memory bus. The bus holds one RAM, shared by every
 * DataPort, mapped from 0x800000; its size in bytes is the system property ram.size
 * (default 524288), read when the first port is made.
 */
public class DataPort
{
   private static final int RAM_START = 0x800000;
   private static byte[] ram;
   private int address;
   private boolean fifo;

   public DataPort(int address)
   {
      this.address = address;
      synchronized(DataPort.class)
      {
         if(ram == null)
            ram = new byte[Integer.getInteger("ram.size", 524288)];
      }
   }

   public void setAddress(int address)
   {
      this.address = address;
   }

   /**
    * In FIFO mode every byte goes to or comes from the port's one address; otherwise an access
    * walks consecutive addresses from it and leaves the address just past the last byte.
    */
   public void setFIFOMode(boolean fifo)
   {
      this.fifo = fifo;
   }

   /**
    * Wait states only slow real hardware; the RAM here needs none.
    */
   public void setStretchCycles(byte cycles)
   {
   }

   public void read(byte[] buf, int offset, int length) throws IllegalAddressException
   {
      int start = check(length);
      for(int i=0; i<length; i++)
         buf[offset+i] = ram[fifo ? start : start+i];
      if(!fifo)
         address += length;
   }

   public void write(byte[] buf, int offset, int length) throws IllegalAddressException
   {
      int start = check(length);
      for(int i=0; i<length; i++)
         ram[fifo ? start : start+i] = buf[offset+i];
      if(!fifo)
         address += length;
   }

   /**
    * Returns the RAM index of the port's address, once the whole access is known to fit.
    */
   private int check(int length) throws IllegalAddressException
   {
      int start = address - RAM_START;
      int end = fifo ? start+1 : start+length;
      if(start < 0 || end > ram.length)
         throw new IllegalAddressException("No memory at 0x"+Integer.toHexString(address)+" for "+length+" bytes");
      return start;
   }
}
