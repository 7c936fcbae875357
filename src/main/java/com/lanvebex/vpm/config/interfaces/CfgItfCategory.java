package com.lanvebex.vpm.config.interfaces;

  /**
   * An empty interface to mark a category of specification. Use in
   * pipe configuration.
   *
   */

public interface CfgItfCategory
{
}
