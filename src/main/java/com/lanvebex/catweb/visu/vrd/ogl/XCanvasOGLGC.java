/*
 * Binds a GLX context to an AWT Canvas on X11, taking the display, drawable and visual from the
 * canvas drawing-surface info. create locks the surface while it builds the context, and dispose
 * destroys it under the same lock before clearing every handle. makeCurrent and swapBuffers return
 * with a trace when create has not succeeded. useFont builds bitmap glyph lists from X font names;
 * 2D outline fonts are not offered.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.visu.vrd.Trace;
import com.lanvebex.catweb.vmnative.CATwebGL.GLX;
import com.lanvebex.catweb.vmnative.awt.JAWTDrawingSurfaceInfo;
import com.lanvebex.catweb.vmnative.awt.MJAWT;
import com.lanvebex.catweb.vmnative.awt.x11.JAWTX11DrawingSurfaceInfo;

import java.awt.Canvas;
import java.awt.Font;

public class XCanvasOGLGC extends CanvasOGLGC
{
    protected int glxContext    = 0;
    protected int display       = 0;
    protected int window        = 0;
    protected int visualID      = 0;

    protected JAWTDrawingSurfaceInfo dsi = null;
    protected XOGL xogl = null;

    public XCanvasOGLGC(OGL ogl, Canvas _canvas)
    {
        super(ogl,_canvas);
        xogl = (XOGL) ogl;
    }

    public boolean create()
    {
        if(canvas == null) return false;
        if(glxContext != 0)
        {
            Trace.println("XCanvasOGLGC.create(): called twice.");
            return true;
        }

        // The drawing-surface info is cast to the X11 form to reach the display, drawable and
        // visual id.
        JAWTX11DrawingSurfaceInfo dsi_ = (JAWTX11DrawingSurfaceInfo) MJAWT.GetAWT().getDrawingSurface(canvas).getDSI();
        dsi = dsi_;
        if(dsi == null) {
            Trace.println("XCanvasOGLGC.create: dsi==null");
            return false;
        }

        display = (int) dsi_.getDisplay();
        window  = (int) dsi_.getDrawable();

        // Native exceptions are caught and turned into glxContext 0, so unlock always runs after
        // lock and create then fails cleanly.
        dsi.lock();

        try {
            visualID = (int) dsi_.getVisualID();
            glxContext = GLX.glXCreateContext(display,window,visualID);
        } catch(Exception _ucse) {
            Trace.printStackTrace(_ucse);
            glxContext = 0;
        }
        dsi.unlock();

        if (glxContext == 0)
        {
            Trace.println("XCanvasOGLGC: *** Can't create GLX context");
            return false;
        }

        return true;

    }
    public void dispose()
    {
        Trace.println("XCanvasOGLGC.dispose()");
        if(canvas == null) return;

        // The context is destroyed only when one exists, but the handles are cleared in every
        // case, so a later create starts over.
        if(glxContext != 0) {
            dsi.lock();
            try {
               GLX.glXDestroyContext(display, glxContext);
            } catch(Exception _ucse) {
               Trace.printStackTrace(_ucse);
            }
            dsi.unlock();
        }

        glxContext  = 0;
        dsi         = null;
        window      = 0;
        display     = 0;
        xogl = null;

        super.dispose();
    }

    public final void lockSurface()
    {
        dsi.lock();
    }
    public final void unlockSurface()
    {
        dsi.unlock();
    }

    public void makeCurrent()
    {
        if(dsi == null) {
            Trace.println("XCanvasOGLGC.makeCurrent: dsi==null");
            return;
        }
        if(glxContext == 0) {
            Trace.println("XCanvasOGLGC.makeCurrent: glxContext==0");
            return;
        }
            try {
                if(GLX.glXMakeCurrent(display,window,glxContext) == 0) {
                    Trace.println("XCanvasOGLGC: *** Can't make context current");
                }
            } catch(Exception _ucse) {
                Trace.printStackTrace(_ucse);
            }
        return;
    }
    public void swapBuffers()
    {
        if(dsi == null) {
            Trace.println("XCanvasOGLGC.swapBuffers: dsi==null");
            return;
        }
        if(glxContext == 0) {
            Trace.println("XCanvasOGLGC.swapBuffers: glxContext==0");
            return;
        }
            try {
                GLX.glXSwapBuffers(display,window);
            } catch(Exception _ucse) {
                Trace.printStackTrace(_ucse);
            }
        return;
    }

    /**
     * Output buffer shared by calls on this canvas: oglXUseFont writes the number of lists it
     * built into _count[0], which becomes the block's range.
     */
    int[] _count = new int[1];
    public OGLVRDCompiled useFont(OGLVRDListAllocator oglVrdListAllocator, Font f, boolean twodFont) {
	  	// Outline fonts are not built on X, matching getOutlineFontData returning null.
	  	if(twodFont) return null;
        if(display     == 0) return null;

        DTrace.println("VRD 13-A");
        int style = f.getStyle();
        DTrace.println("VRD 13-B");
        
        String b = ( (style & Font.BOLD  )!=0) ? "bold"   : "medium";
        String i = ( (style & Font.ITALIC)!=0) ? "o" : "r";
        int size = f.getSize();
        int listBase = 0;
        // Up to 10 attempts, shrinking the size by 4 after each failure
        for(int se = 10;se != 0;se--)
        {
            DTrace.println("VRD 13-C");
            // X logical font name with the size in the pixel-size field, weight bold or medium,
            // and slant o (oblique) or r (roman).
            String fname = "-*-"+f.getFamily()+"-"+b+"-"+i+"-*-*"+"-"+size+"-*-*-*-*-*-*-*";
            DTrace.println("VRD 13-D");
            listBase = GLX.oglXUseFont(display,fname,_count);
            if(listBase == 0)
            {
                fname = "-*-Helvetica-"+b+"-"+i+"-*-*"+"-"+size+"-*-*-*-*-*-*-*";
                listBase = GLX.oglXUseFont(display,fname,_count);
            }
            if(listBase == 0) size -=4;
            else break;
        }
        DTrace.println("VRD 13-E");
        if(listBase == 0)
        {
            return null;
        }
        DTrace.println("VRD 13-F");
        // The returned block starts at listBase and spans the count the native call reported.
        return oglVrdListAllocator.getNewList(listBase,_count[0]);
    }

    public float[] getOutlineFontData() {
        return null;
    }
}
