package com.lanvebex.vpm1.query.event;

/**
 * Receives changes to the internal query sort setting.
 */
public interface VPM1QuerySettingsListener
{
  /**
   * Enables or disables internal sorting of query.
   * @param aEnabled TRUE if sorting is enabled, FALSE else.
   */
  public void setSortOption(boolean aEnabled);
}
