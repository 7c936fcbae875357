package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

/**
 * Listener for the commands sent to the editor.
 */
public interface EnovToEditorListener extends EventListener {
  /**
   * Called with each command sent to the editor.
   */
  public void EnovToEditorPerformed(EnovToEditorEvent event) ;
}
