/*
 * Turns keyboard and mouse events into a forward speed and two rotation speeds that navigation
 * code reads through the getters. The page keys step the speed by 0.05 within 0 to 1, and space
 * stops it. A first-button press takes the view centre as the origin and sets each rotation speed
 * to the pointer's pixel offset from it divided by 1000. Drags recompute the speeds from that
 * origin, and a first-button release sets both rotations to zero. activate and desactivate do
 * nothing here.
 */
package com.lanvebex.catweb.local3D.interactor;

import com.lanvebex.catweb.local3D.util.Trace;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class MouseNavigationDevice implements NavigationInputDevice {
  private View theView;
  /**
   * Origin of the last first-button press, which is the view centre at that moment; it stays at
   * 0,0 until a press, so a drag before any press measures from the top-left corner.
   */
  private int org_x = 0;
  private int org_y = 0;
  private float hRotationSpeed = 0.0F;
  private float vRotationSpeed = 0.0F;
  private float speed = 0.0F;
  
  public MouseNavigationDevice(View theView) {
    super();
    this.theView = theView;
    Trace.println("MouseNavigationDevice");
  }

  public void processEvent(AWTEvent event) {
    if (event instanceof KeyEvent) {
      KeyEvent kevent = (KeyEvent) event;
      int eventId = kevent.getID();
      if (eventId == KeyEvent.KEY_PRESSED) {
        int keyCode = kevent.getKeyCode();
        if (keyCode == KeyEvent.VK_PAGE_DOWN) {
          speed -= 0.05f;
          if (speed < 0) {
            speed = 0;
          }
        } else if ( keyCode == KeyEvent.VK_PAGE_UP) {
          speed += 0.05f;
          if (speed > 1) {
            speed = 1;
          }
        } else if ( keyCode == KeyEvent.VK_SPACE) {
          speed = 0;
        }
      }
    } else if (event instanceof MouseEvent) {
      MouseEvent mevent = (MouseEvent) event;
      int eventId = mevent.getID();
      int modifiers = BrowserServices.getBrowserServices().getModifiers(mevent);
    
      if( (eventId == MouseEvent.MOUSE_PRESSED) && ( (modifiers & BrowserServices.MODIFIER_BUTTON1) != 0) ) {
        int x = mevent.getX();
        int y = mevent.getY();
        Dimension theViewDim = theView.getSize();
        org_x = theViewDim.width / 2;
        org_y = theViewDim.height / 2;  
        // For an 800x600 view and a press at (500, 300), the origin is (400, 300), hRotationSpeed
        // is 0.1 and vRotationSpeed is 0.
        hRotationSpeed = (((float)x)-org_x)/1000.0f;
        vRotationSpeed = (((float)y)-org_y)/1000.0f;
      } 
      else if( (eventId == MouseEvent.MOUSE_RELEASED) && ( (modifiers & BrowserServices.MODIFIER_BUTTON1) != 0) )
      {
        hRotationSpeed = 0.0f;
        vRotationSpeed = 0.0f;
      }
      else if( eventId == MouseEvent.MOUSE_DRAGGED) {
        int x = mevent.getX();
        int y = mevent.getY();
        hRotationSpeed = (((float)x)-org_x)/1000.0f;
        vRotationSpeed = (((float)y)-org_y)/1000.0f;
      }
    }
  }
  
  public void activate() {
  }
  
  public void desactivate() {
  }  

  public float getHRotationSpeed() {
    return hRotationSpeed;    
  }
  
  public float getVRotationSpeed() {
    return vRotationSpeed;
  }
  
  public float getSpeed() {
    return speed;
  }
  
  /**
   * Stores the value as given, without the 0 to 1 clamp that the keys apply.
   */
  public void setSpeed(float speed) {
    this.speed = speed;
  }
  

}
