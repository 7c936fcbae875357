/*
 * Declares the single callback a receiver implements to be handed each EditorEvent.
 */
package com.lanvebex.enovia.docdir.catlet.event;

import java.util.EventListener;

public interface EditorEventListener extends EventListener {
  
   public void editorActionPerformed(EditorEvent te);
}
