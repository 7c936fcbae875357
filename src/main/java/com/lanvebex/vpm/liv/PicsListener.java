package com.lanvebex.vpm.liv;

/**
 * Interface for listener interacting with Pics viewer.
 */

public interface PicsListener{
  /**
   * Requires logoff from Pics viewer.
   */
  public void logoff();
}
