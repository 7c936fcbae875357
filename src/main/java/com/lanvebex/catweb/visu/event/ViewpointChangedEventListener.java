package com.lanvebex.catweb.visu.event;

/**
 * The listener interface for receiving viewpoint changed events.
 */

public interface ViewpointChangedEventListener
{
  /**
   * Invoked when a viewpoint change occurs.
   */
  public void viewpointChanged (ViewpointChangedEvent event);

}
