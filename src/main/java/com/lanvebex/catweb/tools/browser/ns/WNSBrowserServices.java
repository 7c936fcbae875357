/*
 * Windows browser services for the ns package: finds the native window handle of an AWT canvas,
 * sets up and translates mouse-button modifiers, loads libraries with name remapping, and patches
 * windows for OpenGL. The constructor creates one NSWin32Services, which getWin32Services and
 * getRoots reuse for the object's lifetime. Both load methods end in
 * NSSecurityBrowserServices.loadLibrary. patchWindowOpenGL returns a token that must be handed
 * back to unpatchWindowOpenGL.
 */
package com.lanvebex.catweb.tools.browser.ns;

import com.lanvebex.catweb.tools.browser.Win32Services;
import com.lanvebex.catweb.vmnative.CATwebGL.GLW;
import com.lanvebex.catweb.vmnative.dsar.ns.NSSecurityBrowserServices;
import com.lanvebex.catweb.vmnative.jni.DDEProcess;
import com.lanvebex.catweb.vmnative.jni.Divers;
import com.lanvebex.catweb.vmnative.jni.DiversW;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;

import sun.awt.windows.WDrawingSurfaceInfo;

public final
    class WNSBrowserServices extends NSBrowserServices
{
public WNSBrowserServices()
    { super(); win32S = new NSWin32Services(); }
public Win32Services getWin32Services() { return win32S; }
public int getNButtons() { return Divers.getNButtons(); }
public long getWindowHandle(Canvas canvas)
{
    // The drawing-surface info is locked while the window handle is read, and the int handle is
    // widened to long on return.
    WDrawingSurfaceInfo dsi =
        (WDrawingSurfaceInfo)getDrawingSurfaceInfo(canvas);
    dsi.lock();
    int windowHandle = dsi.getHWnd();
    dsi.unlock();
    return windowHandle;
}
protected void initModifiers()
{
    MODIFIER_BUTTON1 =
        InputEvent.BUTTON1_MASK;
    MODIFIER_DRAG_1 =
        0;
    MODIFIER_BUTTON2 =
        InputEvent.BUTTON2_MASK;
    MODIFIER_DRAG_2 =
        InputEvent.BUTTON2_MASK;
    // META_MASK and BUTTON3_MASK share one bit, so this value is 4|8 = 12, the same as
    // MODIFIER_DRAG_3.
    MODIFIER_BUTTON3 =
        InputEvent.BUTTON2_MASK | InputEvent.BUTTON3_MASK
        | InputEvent.META_MASK;
    MODIFIER_DRAG_3 =
        InputEvent.BUTTON3_MASK | InputEvent.BUTTON2_MASK;
}
public void load(String lib)
    { NSSecurityBrowserServices.loadLibrary(lib); }
public void loadLibrary(String lib)
{
    // Three fixed names are swapped before loading, for example "PLNGLJNI" becomes "CATwebGL". Any
    // other name passes through unchanged.
    if (lib.equals("PLNnativeJNI"))
        lib= "CATwebnative";
    if (lib.equals("PLNGLJNI")    )
        lib= "CATwebGL";
    if (lib.equals("PLNbrowserJNI"))
        lib= "CATwebBrowser";
    NSSecurityBrowserServices.loadLibrary(lib);
}
public int getModifiers(InputEvent event)
{
    int mod = event.getModifiers();
    int id = event.getID();

    // Drag events and non-mouse events keep their modifiers untouched. Only the other mouse events
    // are translated.
    if (id == MouseEvent.MOUSE_DRAGGED)
        return mod;
    if (id < MouseEvent.MOUSE_FIRST
        || id > MouseEvent.MOUSE_LAST)
        return mod;

    // The native button count picks the rule. With three buttons, mod 25 (BUTTON1 16 | BUTTON2 8 |
    // SHIFT 1) becomes 9. A mask that matches no case and still has button 1 or 3 set falls
    // through unchanged.
    if (getNButtons() == 3)
    {
        // on a three-button mouse, buttons 1 and 2 together report as button 2
        switch (mod)
        {
        case (MouseEvent.BUTTON1_MASK|MouseEvent.BUTTON2_MASK):
            return (MouseEvent.BUTTON2_MASK);
        case (MouseEvent.BUTTON1_MASK|MouseEvent.BUTTON2_MASK|MouseEvent.SHIFT_MASK):
            return (MouseEvent.BUTTON2_MASK | MouseEvent.SHIFT_MASK);
        case (MouseEvent.BUTTON1_MASK|MouseEvent.BUTTON2_MASK|MouseEvent.CTRL_MASK):
            return (MouseEvent.BUTTON2_MASK |
                           MouseEvent.CTRL_MASK );
        default :
            // With neither button 1 nor button 3 set, CTRL_MASK is cleared, whether or not it
            // was set.
            if (((mod & MouseEvent.BUTTON1_MASK) == 0) &&
                ((mod & MouseEvent.BUTTON3_MASK) == 0))
            {
                int translatedMod = mod & ~InputEvent.CTRL_MASK;
                return translatedMod;
            }
        }
    }
    else if ((mod & (MouseEvent.BUTTON1_MASK | MouseEvent.BUTTON2_MASK)) ==
             (MouseEvent.BUTTON1_MASK | MouseEvent.BUTTON2_MASK))
    {
        // On other mice, both button bits are replaced by BUTTON2_MASK and the other bits stay:
        // 16|8|2 (CTRL) gives 8|2 = 10.
        return ((mod & ~(MouseEvent.BUTTON1_MASK | MouseEvent.BUTTON2_MASK)
                |InputEvent.BUTTON2_MASK));
    }
    return mod;
}
public int setupPalette(int windowHandle)
    { return GLW.setupPalette(windowHandle); }
public Object patchWindowOpenGL(int windowHandle)
{
    // Nothing is patched and null is returned unless os_id is 6.
    if (os_id != 6)
        return null;
    return new Integer(DiversW.patchWin95NS(windowHandle));
}
public void unpatchWindowOpenGL(Object object)
{
    // A null token, as returned when no patch was made, is ignored.
    if (object != null)
        DiversW.unpatchWin95NS((Integer)object);
}
public String[] getRoots()
    { return win32S.getRoots(); }
public String getTempPath(){ return DiversW.getTempPath();}

public void execAndWaitForInputIdle(String[] args)
    throws java.io.IOException
{
    DDEProcess.execAndWaitForInputIdle( args );
}

//  ------ Data members ---------

private NSWin32Services win32S;
}
