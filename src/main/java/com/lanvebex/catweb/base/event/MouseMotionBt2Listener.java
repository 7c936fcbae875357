/*
 * Mirrors java.awt.event.MouseMotionListener's moved and dragged callbacks under Bt2 names, each
 * taking a MouseEvent.
 */
package com.lanvebex.catweb.base.event;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface MouseMotionBt2Listener 
  extends EventListener {
  
  void mouseBt2Moved(MouseEvent evt);
  void mouseBt2Dragged(MouseEvent evt);
}
