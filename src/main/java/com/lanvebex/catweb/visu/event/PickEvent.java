package com.lanvebex.catweb.visu.event;

import com.lanvebex.catweb.visu.vrd.PickPathList;

import java.util.EventObject;

/**
 * An event which indicates that a pick event has been performed.
 * The event is characterized by a list of pick paths.
 */

public class PickEvent extends EventObject
{
  private PickPathList ppl = null;

  /**
   * The pick path list is stored as given and may be null.
   */
  public PickEvent (Object source, PickPathList ppl)
  {
    super (source);
    this.ppl = ppl;
  }

  public PickPathList getPick ()
  {
    return ppl;
  }

}
