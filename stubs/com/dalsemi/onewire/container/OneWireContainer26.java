package com.dalsemi.onewire.container;

import com.dalsemi.onewire.OneWireException;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Stand-in for a DS2438 battery monitor. Its surroundings come from the file named by the system
 * property ds2438, one line "temperature-in-C vad-volts vdd-volts", read again at every
 * conversion. A conversion puts its reading into the device's registers and into the state passed
 * in; the registers hold the temperature in 1/256 C, then VDD (channel 0) and VAD (channel 1) in
 * millivolts, each two bytes, high byte first.
 */
public class OneWireContainer26
{
   private final byte[] registers = new byte[6];

   /**
    * Copies the registers that the last conversions stored, while the 1-Wire API's readDevice
    * reads the state from the device over the bus.
    */
   public synchronized byte[] readDevice()
   {
      return registers.clone();
   }

   public void doTemperatureConvert(byte[] state) throws OneWireException
   {
      store(0, Math.round(surroundings()[0]*256), state);
   }

   public void doADConvert(int channel, byte[] state) throws OneWireException
   {
      // The file gives VAD then VDD; channel 0 is VDD and channel 1 is VAD.
      store(2+2*channel, Math.round(surroundings()[2-channel]*1000), state);
   }

   public double getTemperature(byte[] state)
   {
      return (short) word(state, 0)/256.0;
   }

   public double getADVoltage(int channel, byte[] state)
   {
      return word(state, 2+2*channel)/1000.0;
   }

   private synchronized void store(int offset, long value, byte[] state)
   {
      registers[offset] = state[offset] = (byte) (value>>8);
      registers[offset+1] = state[offset+1] = (byte) value;
   }

   private static int word(byte[] state, int offset)
   {
      return ((state[offset]&0xff)<<8) | (state[offset+1]&0xff);
   }

   private static double[] surroundings() throws OneWireException
   {
      String line = null;
      try(BufferedReader in = new BufferedReader(new FileReader(System.getProperty("ds2438"))))
      {
         line = in.readLine();
         String[] f = line.trim().split("\\s+");
         return new double[]{Double.parseDouble(f[0]), Double.parseDouble(f[1]), Double.parseDouble(f[2])};
      } catch (Exception e)
      {
         throw new OneWireException("DS2438 conversion failed, surroundings: "+line);
      }
   }
}
