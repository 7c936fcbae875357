/*
 * Exposes the native window handle, display and visual ID of an AWT Canvas, plus lock and unlock
 * on that component, each by forwarding to Java2SecuredCalls.
 */
package com.lanvebex.catweb.tools.browser.Java2;

import com.lanvebex.portalnative.security.Java2SecuredCalls;

public class XJava2AppletBrowserServices extends Java2AppletBrowserServices
{
	// - specific applet windows services
	//
	//				- for Canvas
  public long getWindowHandle(java.awt.Canvas component)
    { return Java2SecuredCalls.getWindowHandleX(component); }

  public long getDisplay(java.awt.Canvas component)
    { return Java2SecuredCalls.getDisplay(component); }

  public long getVisualID(java.awt.Canvas component)
    { return Java2SecuredCalls.getVisualID(component); }

  /**
   * lock and unlock are forwarded independently. This class keeps no lock state, so pairing the
   * two calls is up to the caller.
   */
  public void lock(java.awt.Canvas component)
    { Java2SecuredCalls.lock(component); }

  public void unlock(java.awt.Canvas component)
    { Java2SecuredCalls.unlock(component); }
}
