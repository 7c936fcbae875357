/*
 * Mirrors the five java.awt.event.MouseListener callbacks, clicked, entered, exited, pressed and
 * released, under Bt2 names, each receiving an AWT MouseEvent.
 */
package com.lanvebex.catweb.base.event;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface MouseBt2Listener 
  extends EventListener {
  
  void mouseBt2Clicked(MouseEvent evt);
  void mouseBt2Entered(MouseEvent evt);
  void mouseBt2Exited(MouseEvent evt);
  void mouseBt2Pressed(MouseEvent evt);
  void mouseBt2Released(MouseEvent evt);
}
