/*
 * Base for platform OpenGL bindings: subclasses build canvas contexts and report Unix; dispose
 * only traces.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.visu.vrd.Trace;

import java.awt.Canvas;

public abstract class OGL
{
  public void dispose()
  {
    Trace.println("OGL.dispose()");
  }

  public abstract CanvasOGLGC createContext(Canvas canvas);

  public abstract boolean isUnderUnix();
}
