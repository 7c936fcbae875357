/*
 * Windows OpenGL binding: construction traces and, only when browser services report the Microsoft
 * VM, calls glGetError once with its result discarded. createContext hands back a Windows canvas
 * context only after its create step succeeds.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.vrd.Trace;
import com.lanvebex.catweb.vmnative.CATwebGL.GL;

import java.awt.Canvas;

public final class WOGL extends OGL {
    public WOGL() {
        Trace.println("WOGL: using Windows OpenGL binding");
        boolean bl = BrowserServices.get().getVMID()  == BrowserServices.VM_MICROSOFT;
        if (bl)
            GL.glGetError();
    }

    public void dispose() {
        Trace.println("WOGL.dispose()");
        super.dispose();
    }

    public final CanvasOGLGC createContext(Canvas canvas) {
        WCanvasOGLGC wcanvasoglgc = new WCanvasOGLGC(this, canvas);
        // A failed create yields null rather than the unusable context.
        return wcanvasoglgc.create() ? ((CanvasOGLGC) (wcanvasoglgc)) : null;
    }

    public boolean isUnderUnix() {
        return false;
    }
}
