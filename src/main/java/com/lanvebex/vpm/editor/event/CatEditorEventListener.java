package com.lanvebex.vpm.editor.event;

import java.util.EventListener;

/**
 * Interface needed to pass messages from the Editor.
 */
public interface CatEditorEventListener extends EventListener {
  /**
   * Receives each event the Editor sends for a named application and command.
   */
  public void sendXcoMessage(CatEditorEvent event);
} /* end CatEditorEventListener */
