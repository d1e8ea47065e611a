package com.dalsemi.system;

/**
 * Stand-in for the board's operating system calls. This host has no flow-control hardware.
 */
public class TINIOS
{
   /**
    * Does nothing: there is no serial hardware whose RTS/CTS lines could be switched.
    */
   public static void setRTSCTSFlowControlEnable(int port, boolean enable)
   {
   }
}
