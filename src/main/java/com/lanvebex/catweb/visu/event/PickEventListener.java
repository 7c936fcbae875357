package com.lanvebex.catweb.visu.event;

/**
 * The listener interface for receiving pick events.
 */

public interface PickEventListener
{
  /**
   * Invoked when a pick occurs.
   */
  public void processPickEvent (PickEvent event);
  
}
