/*
 * Supplies Windows browser services. It reads a canvas's native window handle and remaps AWT mouse
 * button modifiers for a three-button mouse. It also sets the button masks used by the base class,
 * and passes palette, root, document, temp-path and process calls to native helpers.
 */
package com.lanvebex.catweb.tools.browser.sun;

import com.lanvebex.catweb.tools.browser.JavaVersion;
import com.lanvebex.catweb.tools.browser.Win32Services;
import com.lanvebex.catweb.tools.browser.ms.Win32Helper;
import com.lanvebex.catweb.vmnative.CATwebGL.GLW;
import com.lanvebex.catweb.vmnative.awt.win32.JAWTWin32DrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.jni.DDEProcess;
import com.lanvebex.catweb.vmnative.jni.Divers;
import com.lanvebex.catweb.vmnative.jni.DiversW;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

/**
 * browser services on Windows
 */
public final class WSUNBrowserServices extends SUNBrowserServices
{
    private SUNWin32Services win32S = new SUNWin32Services();

    public Win32Services  getWin32Services(){ return win32S; }
    
    public int getNButtons(){
        return 3;
    }

    /**
     * Locks the JAWT drawing surface info just long enough to read the HWND, then unlocks before
     * returning.
     */
    public long getWindowHandle(Canvas canvas){
        JAWTWin32DrawingSurfaceInfo
          awtWDSI = (JAWTWin32DrawingSurfaceInfo) getDrawingSurfaceInfo( canvas );
          awtWDSI.lock();    
          long res = awtWDSI.getHWnd();    
          awtWDSI.unlock();
      return res;
    }
    
    
    // remaps the mouse button modifiers
    public int getModifiers(InputEvent evt){
        int modifiers = evt.getModifiers();
        int id = evt.getID();
        // Drag events keep their modifiers unchanged, even though MOUSE_DRAGGED lies inside the
        // mouse id range tested next.
        if( id == MouseEvent.MOUSE_DRAGGED)
            return modifiers;
        if( id >= MouseEvent.MOUSE_CLICKED &&
            id <= MouseEvent.MOUSE_WHEEL){
          // mouse 
          if( getNButtons() == 3 ) {
              // 24 is button 1 (16) plus button 2 (8), and 25 and 26 add the 1 and 2 bits. Each
              // maps by dropping the 16, so 25 becomes 9.
              switch( modifiers ){
                  // button 1 together with button 2: keep button 2 only
                  case 24: return 8; 
                  case 25: return 9; 
                  case 26: return 10; 
                    
                  default:
                      // With neither 16 nor 4 set, runtimes from 1.4 on get the value unchanged
                      // and older ones get it minus 2. Otherwise control leaves the switch and
                      // reaches the final return.
                      if( (modifiers & 0x14) == 0 ) { // neither button 1 nor button 3
                          if( 1 == JavaVersion.IsGreaterOrEqualThan( 1,4,0 )){
                              return modifiers;
                          }
                          else {
                              return modifiers - 2;
                          }
                      }
                  }
              }
              else {
                  // button 1 together with button 2 is mapped to button 2
                  if( (modifiers & 0x18) == 0x18 ){
                     // Clears both bits and sets 8 again, so 25 becomes (25 & ~24) | 8 = 9.
                     return (modifiers & ~0x18) | 8;
                  }
              }
          }
         return modifiers;
    }


    /**
     * Masks read by the base class are 16, 8 and 4 for buttons 1 to 3, and each drag mask equals
     * its button mask.
     */
    protected void initModifiers(){
        MODIFIER_BUTTON1 = 16;          
        MODIFIER_DRAG_1  = MODIFIER_BUTTON1;
        MODIFIER_BUTTON2  = 8;
        MODIFIER_DRAG_2   = MODIFIER_BUTTON2;
        MODIFIER_BUTTON3  = 4;
        MODIFIER_DRAG_3   = MODIFIER_BUTTON3;
        }
    
    public int  setupPalette(int len){ 
        return GLW.setupPalette(len); 
    } 

    public String[] getRoots(){
        return win32S.getRoots();
    }
    
    public boolean openDocument(String path){
        return Divers.openDocument(path, 0);
    }
    
    public String getTempPath(){
        // Any Throwable from the DiversW call, errors included, makes it fall back to Win32Helper.
        try { // try using potentially more powerful DiversW
            return DiversW.getTempPath();
        }
        catch (Throwable e){
            return Win32Helper.getTempPath();
        }
    }
    
    public void execAndWaitForInputIdle( String[] cmdArray ) throws IOException {
        DDEProcess.execAndWaitForInputIdle( cmdArray );            
    }
    

}
