/*
 * Mirrors java.awt.event.MouseMotionListener's moved and dragged callbacks under Bt3 names, each
 * taking a MouseEvent.
 */
package com.lanvebex.catweb.base.event;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface MouseMotionBt3Listener 
  extends EventListener {
  
  void mouseBt3Moved(MouseEvent evt);
  void mouseBt3Dragged(MouseEvent evt);
}
