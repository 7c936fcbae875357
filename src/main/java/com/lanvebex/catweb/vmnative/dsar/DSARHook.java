package com.lanvebex.catweb.vmnative.dsar;

/**
*
*  This interface defines the hook methods for DSAR lookup.
*/
public interface DSARHook
{
  /**
   * Returns the DSAR strings for the given class name.
   */
  public String[] getDSars(String jvmClassName);
}
