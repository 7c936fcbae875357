/*
 * Mirrors the five java.awt.event.MouseListener callbacks, clicked, entered, exited, pressed and
 * released, under Bt3 names, each receiving an AWT MouseEvent.
 */
package com.lanvebex.catweb.base.event;

import java.awt.event.MouseEvent;
import java.util.EventListener;

public interface MouseBt3Listener 
  extends EventListener {
  
  void mouseBt3Clicked(MouseEvent evt);
  void mouseBt3Entered(MouseEvent evt);
  void mouseBt3Exited(MouseEvent evt);
  void mouseBt3Pressed(MouseEvent evt);
  void mouseBt3Released(MouseEvent evt);
}
