/*
 * Mirrors the five java.awt.event.MouseListener callbacks, clicked, entered, exited, pressed and
 * released, under Bt1 names, each receiving an AWT MouseEvent.
 */
package com.lanvebex.catweb.base.event;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface MouseBt1Listener 
  extends EventListener {
  
  void mouseBt1Clicked(MouseEvent evt);
  void mouseBt1Entered(MouseEvent evt);
  void mouseBt1Exited(MouseEvent evt);
  void mouseBt1Pressed(MouseEvent evt);
  void mouseBt1Released(MouseEvent evt);
}
