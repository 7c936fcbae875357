package com.lanvebex.FeatureModeler.CATSystemModule;

import java.io.PrintStream;

/**
 * Specify all objects whose dump might be redefined.
 * Interface used to define the dump method in an object so that the result can be easily displayed
 */
public interface CATIDebug
{
  /**
   * Method used to display the result.
   *
   * @param PS
   *  The PrintStream in which you want the elements to be displayed.
   *
   */
  public void dump (PrintStream PS);
}
