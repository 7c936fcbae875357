/*
 * Returns a native window handle for an AWT Canvas by forwarding to
 * Java2SecuredCalls.getWindowHandleW.
 */
package com.lanvebex.catweb.tools.browser.Java2;

import com.lanvebex.portalnative.security.Java2SecuredCalls;

public class WJava2AppletBrowserServices extends Java2AppletBrowserServices
{
	// - specific applet windows services
	//
	//				- for Canvas
  public long getWindowHandle(java.awt.Canvas component)
  { return Java2SecuredCalls.getWindowHandleW(component); }
}
