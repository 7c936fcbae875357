package com.lanvebex.catweb.classicVPM1.appDriver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * Allows to access the VPM command implementations.
 * 
 */
public interface VPMCommandIF
{
  /**
   * Method to use to know if command must be display or not.
   * 
   * @param selection
   * @return boolean
   */
  public boolean IsDisplayableFor(PELeaf[] selection);

  /**
   * Method to run the command with the selection passed as parameter.
   * 
   * @param selection
   *          The Navigator selection.
   */
  public void Run(PELeaf[] selection, String[] pItemPath);

}
