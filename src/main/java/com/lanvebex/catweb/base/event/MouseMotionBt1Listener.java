/*
 * Mirrors java.awt.event.MouseMotionListener's moved and dragged callbacks under Bt1 names, each
 * taking a MouseEvent.
 */
package com.lanvebex.catweb.base.event;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface MouseMotionBt1Listener 
  extends EventListener {
  
  void mouseBt1Moved(MouseEvent evt);
  void mouseBt1Dragged(MouseEvent evt);
}
