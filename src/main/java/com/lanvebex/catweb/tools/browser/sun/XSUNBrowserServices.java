/*
 * Supplies X11 browser services. The window handle is the canvas's X drawable, read while the
 * drawing surface info is locked, and the button masks are 16, 8 and 4, as on Windows.
 */
package com.lanvebex.catweb.tools.browser.sun;

import com.lanvebex.catweb.vmnative.awt.x11.JAWTX11DrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.jni.Divers;

import java.awt.Canvas;

public class XSUNBrowserServices extends SUNBrowserServices{    
  public long getWindowHandle(Canvas canvas)
   {
    JAWTX11DrawingSurfaceInfo
       awtX11DSI = (JAWTX11DrawingSurfaceInfo) getDrawingSurfaceInfo( canvas);
     awtX11DSI.lock();    
         long res = awtX11DSI.getDrawable();    
     awtX11DSI.unlock();
    return res;
   }  
  
  /**
   * Any Throwable from the native lookup is swallowed, and the initial empty string is returned.
   */
  public String getLocalDomainName(){
      String res = "";
      try {
          res = Divers.getLocalDomainName();
      }
      catch (Throwable e){
      }
      return res;
  }
  
  protected void initModifiers(){
    MODIFIER_BUTTON1 = 16;          
    MODIFIER_DRAG_1  = MODIFIER_BUTTON1;
    MODIFIER_BUTTON2  = 8;
    MODIFIER_DRAG_2  = MODIFIER_BUTTON2;
    MODIFIER_BUTTON3  = 4;
    MODIFIER_DRAG_3  = MODIFIER_BUTTON3;    
    }
  
}
