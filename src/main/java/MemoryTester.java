import com.dalsemi.system.ArrayUtils;
import com.dalsemi.system.DataPort;
import com.dalsemi.system.IllegalAddressException;

/**
 * This is a simple test of the memory bus port that checks to make
 * sure the bus DIP switch is set correctly.
 *
 */
class MemoryTester
{
   static final int MEM_SIZE = 32768;
   static final int BASE_ADDRESS = 0x800000;  // Starting address of memory bus
   /**
    * Tests Memory RAM
    */
   public static void main(String []args)
   {
      // Create the test pattern
      byte []write_memory = new byte[MEM_SIZE];

      // Alternating 0x55 and 0xAA set and clear every bit in turn; MEM_SIZE must stay even or i+1
      // runs past the end.
      for(int i=0; i<MEM_SIZE; i+=2)
      {
        write_memory[i] = (byte) 0x55;
        write_memory[i+1] = (byte) 0xAA;
      }

      DataPort port =  new DataPort(BASE_ADDRESS);
      port.setFIFOMode(false);  // Don't rewind on read, just keep going
      port.setStretchCycles((byte)1);  // One wait state

      try
      {
         // Write data to memory array RAM, typically battery backed
         port.write(write_memory, 0, write_memory.length);

         byte []read_memory = new byte[MEM_SIZE];

         // Reset the data port address pointer to start of RAM at 0x800000
         // The port stays at this address after you close it too!
         port.setAddress(BASE_ADDRESS);
         port.read(read_memory, 0, read_memory.length);

         /* Check the data */
        boolean results = ArrayUtils.arrayComp(write_memory, 0, read_memory, 0, MEM_SIZE);

         /* Report pass or fail */
         System.out.print("RAM test results:");
         // Passes only if all 32768 bytes read back equal what was written.
         System.out.println((results)?"PASS":"FAIL");

      } catch (IllegalAddressException e)
      {
         System.err.println("Invalid address: Memory test aborted");
         e.printStackTrace();
      }
   }
}
