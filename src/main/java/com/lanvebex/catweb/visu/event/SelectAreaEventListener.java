package com.lanvebex.catweb.visu.event;

/**
 * The listener interface for receiving select area events.
 */

public interface SelectAreaEventListener
{
  /**
   * Invoked when a selectArea command is performed.
   */
  public void selectedArea (SelectAreaEvent event);

}
