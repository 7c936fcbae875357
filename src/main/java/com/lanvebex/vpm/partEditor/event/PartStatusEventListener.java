package com.lanvebex.vpm.partEditor.event;

import java.util.EventListener;

//---------------------------------------------------------------
/**
 * The PartStatusEventListener interface allows to get information on the part selected and the actions done.
 */
public interface PartStatusEventListener extends EventListener {
  /**
   * Called with each status message, which the listener shows in the status bar.
   */
  public void partStatus(PartStatusEvent pe);
}
