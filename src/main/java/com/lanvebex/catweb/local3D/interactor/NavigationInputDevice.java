/*
 * Supplies a forward speed and two rotation speeds, updated from AWT events, for navigation code
 * to read.
 */
package com.lanvebex.catweb.local3D.interactor;

import java.awt.AWTEvent;

public interface NavigationInputDevice {

  public float getHRotationSpeed();
  public float getVRotationSpeed();
  public float getSpeed();
  public void  setSpeed(float s);
  public void  activate();
  public void  desactivate();
  public void  processEvent( AWTEvent event );

}
