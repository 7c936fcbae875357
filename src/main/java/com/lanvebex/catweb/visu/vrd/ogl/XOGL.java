/*
 * X-Window OpenGL binding: construction traces and calls glXCreateContext with all-zero arguments,
 * ignoring the result. createContext picks the context class from the active browser services,
 * builds it, runs its create step, and on failure prints a message and returns null. isUnderUnix
 * is fixed at true.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Java2.XJava2AppletBrowserServices;
import com.lanvebex.catweb.visu.vrd.Trace;
import com.lanvebex.catweb.vmnative.CATwebGL.GLX;

import java.awt.Canvas;

public final class XOGL extends OGL
{
  public XOGL()
  {
    Trace.println("XOGL: using X-Window OpenGL binding");

    GLX.glXCreateContext(0, 0, 0);
  }

  public void dispose()
  {
    Trace.println("XOGL.dispose()");
    super.dispose();
  }

  public final CanvasOGLGC createContext(Canvas canvas)
  {
    // Java 2 applet browser services get the Java2-specific X context.
    if( (Object) BrowserServices.get() instanceof XJava2AppletBrowserServices)
    {
      Java2XCanvasOGLGC java2Context = new Java2XCanvasOGLGC(this, canvas);
      if( !java2Context.create())
      {
        System.out.println("XOGL.createContext: instantiated Java2XCanvasOGLGC, but FAILED in create..");
        return null;
      }
      return java2Context;
    }
    // Any other browser services fall back to the plain X canvas context.
    XCanvasOGLGC xContext = new XCanvasOGLGC(this, canvas);
    if( !xContext.create())
    {
      System.out.println("XOGL.createContext: instantiated XCanvasOGLGC, but FAILED in create");
      return null;
    }
    return xContext;
  }

  public boolean isUnderUnix()
  {
    return true;
  }
}
