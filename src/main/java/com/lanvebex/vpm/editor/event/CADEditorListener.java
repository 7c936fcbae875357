package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

/**
 * Listener for the events raised by the CADEditor.
 */
public interface CADEditorListener extends EventListener {
  /**
   * Called with each event raised by the CADEditor.
   */
  public void CADEditorPerformed(CADEditorEvent event) ;
}
