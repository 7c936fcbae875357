package com.lanvebex.catweb.visu.event;

import com.lanvebex.catweb.visu.util.Viewpoint;

import java.util.EventObject;

/**
 * An event which indicates the current Viewpoint of the viewer
 */

public class ViewpointChangedEvent extends EventObject
{
  private Viewpoint vpt = null;

  /**
   * The viewpoint is stored as given, not copied, so later changes to it show through this event.
   */
  public ViewpointChangedEvent (Object source, Viewpoint vpt)
  {
    super (source);
    this.vpt = vpt;
  }

  public Viewpoint getViewpoint()
  {
    return vpt;
  }

}
