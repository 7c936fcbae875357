/*
 * Binds an OpenGL rendering context to an AWT Canvas on Windows through the GLW native layer.
 * create takes the canvas window handle, sets a pixel format (the static preferred index when one
 * is set, else the default selection), sets up a palette and creates a per-window context that
 * shares display lists with one static shared context. makeCurrent lazily takes the window DC and
 * binds the context, and swapBuffers presents through that DC. useFont compiles glyph display
 * lists into the current DC, so it returns null until makeCurrent has run. Static helpers list and
 * describe the pixel formats of a DC.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.vrd.Trace;
import com.lanvebex.catweb.vmnative.CATwebGL.BPIXELFORMATDESCRIPTOR;
import com.lanvebex.catweb.vmnative.CATwebGL.GL;
import com.lanvebex.catweb.vmnative.CATwebGL.GLW;

import java.awt.Canvas;
import java.awt.Font;

public class WCanvasOGLGC extends CanvasOGLGC
{
    protected int hWnd          = 0;
    protected int hGLRC         = 0;
    protected int hDC           = 0;

    /**
     * Created by the first create call that finds it 0, and not deleted by dispose; each later
     * per-window context shares its display lists with it, so lists compiled for one canvas can be
     * called from another.
     */
    static     int sharedHGLRC  = 0;
    
    protected WOGL wogl = null;
    protected Object win95_patcher = null;
    protected boolean win95 = false;

    protected int hPalette = 0;

    /**
     * -1 means let GLW.bSetupPixelFormat choose; any other value is a 1-based format index tried
     * first by every later create on any canvas.
     */
    protected static int preferredPixelFormat = -1;

        /** Flags for pixel format descriptor */
        static final int PFD_TYPE_RGBA               = 0;
        static final int PFD_MAIN_PLANE              = 0;
        static final int PFD_DOUBLEBUFFER            = 1;
        static final int PFD_DRAW_TO_WINDOW          = 4;
        static final int PFD_SUPPORT_GDI             = 16;
        static final int PFD_SUPPORT_OPENGL          = 32;
        static final int PFD_GENERIC_FORMAT          = 64;
        static final int PFD_NEED_PALETTE            = 128;
        static final int PFD_SWAP_COPY               = 1024;

    public WCanvasOGLGC(OGL ogl, Canvas _canvas)
    {
        super(ogl,_canvas);
        wogl = (WOGL) ogl;
        // OS id 6 identifies Windows 95
        win95 = BrowserServices.getBrowserServices().getOSID() == BrowserServices.OS_WINDOWS_95;
    }

    public boolean create()
    {
        // A second call keeps the existing context and still reports success.
        if(canvas == null) return false;
        if(hGLRC != 0)
        {
            Trace.println("WCanvasOGLGC.create(): called twice.");
            return true;
        }
        BrowserServices browserServices = BrowserServices.getBrowserServices();

        hWnd = (int)browserServices.getWindowHandle(canvas);
        Trace.print("WCanvasOGLGC.create: hWnd="); Trace.println(hWnd);

        // This DC serves only for format, palette and context setup and is released at the end;
        // makeCurrent later takes its own DC.
        int memOrScreenDC = GLW.GetDC(hWnd);

        if(preferredPixelFormat != -1) {
            BPIXELFORMATDESCRIPTOR pfd = new BPIXELFORMATDESCRIPTOR();
            byte[] pfdarray = null;

            // It is necessary to initialize nSize and nVersion fields
            pfd.nSize    = 40;
            pfd.nVersion = 1;
            pfdarray = pfd.toByteArray();
            // The preferred format's own descriptor is read back so SetBPixelFormat receives a
            // matching descriptor; if the DC no longer accepts that index, the default selection
            // is used instead.
            GLW.DescribeBPixelFormat(memOrScreenDC, preferredPixelFormat,
                                     40, pfdarray);
            if (!GLW.SetBPixelFormat(memOrScreenDC, preferredPixelFormat, pfdarray)) {
                // FALL BACK to the default pixel format selection
                Trace.println("preferred pixel does not fit any more...");
                if(!GLW.bSetupPixelFormat(memOrScreenDC)) {
                    Trace.println("ChoosePixelFormat() failed!");
                    return false;
                }
            }
        } else {
            if(!GLW.bSetupPixelFormat(memOrScreenDC)) {
                Trace.println("ChoosePixelFormat() failed!");
                return false;
            }
        }
        // Create palette if this is necessary
        hPalette = browserServices.setupPalette(memOrScreenDC);

        // First open shared context for all windows
        if (sharedHGLRC == 0) {
            // A failure here only warns: later per-window contexts then run without list sharing.
            sharedHGLRC = GLW.wglCreateContext(memOrScreenDC);
            if (sharedHGLRC == 0) {
                Trace.println("WARNING: Unable to create shared OpenGL context");
            }
        }

        // Now open per-window context
        hGLRC = GLW.wglCreateContext(memOrScreenDC);
        if(hGLRC == 0) {
            Trace.println("WCanvasOGLGC: *** Can't create hGLRC");
            return false;
        }

        if (sharedHGLRC != 0) {
            // Failed sharing is not fatal; the canvas still gets its own context, but lists
            // compiled elsewhere are not visible in it.
            if (GLW.wglShareLists(sharedHGLRC, hGLRC) == 0) {
                Trace.println("WARNING: wglShareLists() failed.");
            }
        }

           GLW.ReleaseDC(hWnd, memOrScreenDC);

           return true;
    }
    public void dispose()
    {
        System.out.println("WCanvasOGLGC.dispose()");
        if(canvas == null) return;

        // Called off the AWT thread, dispose releases nothing and the native context stays alive.
        if(!BrowserServices.get().isAWTThread(Thread.currentThread()))
        {
            System.out.println("dispose du context openGL en dehors de la thread AWT");
            return;
        }

        // No context to delete: only reset the handles
        if(hWnd == 0 || hGLRC == 0) {
            hWnd = 0 ; hDC = 0 ;
            if (win95_patcher != null) win95_patcher = null;
            wogl = null;
            System.out.println("fin WCanvasOGLGC.dispose()");
            super.dispose();
            return;
        }
        Trace.println("WCanvasOGLGC.dispose(): hDC()");
        
        // hDC is non-zero only after makeCurrent, so the context is unbound from this DC and from
        // the thread before it is deleted.
        if (hDC != 0) {
			Trace.println("WCanvasOGLGC.dispose(): makecurrent");
            GLW.wglMakeCurrent( hDC, 0 );
			Trace.println("WCanvasOGLGC.dispose(): makecurrent 0");
            GLW.wglMakeCurrent( 0,  0 );
        }
        Trace.println("WCanvasOGLGC.dispose(): deletecontext");
        GLW.wglDeleteContext(hGLRC);
        Trace.println("WCanvasOGLGC.dispose(): deletecontext OK.");
        hGLRC = 0;
        
        if ((hDC != 0) && (hWnd != 0))
            GLW.ReleaseDC(hWnd, hDC);
        hDC = 0;
        hWnd = 0 ;
        wogl = null;

        if (win95_patcher != null) win95_patcher = null;
        System.out.println("fin WCanvasOGLGC.dispose()");
        super.dispose();
    }

    public final void lockSurface()
    {
    }
    public final void unlockSurface()
    {
    }

    public void makeCurrent()
    {
        // Lazily acquire the device context of the window
        if (hDC == 0)
            hDC = GLW.GetDC(hWnd);
        // When create set up a palette, it is selected and realized into the DC on every bind,
        // before the context is made current.
        if (hPalette != 0)
        {
            GLW.SelectPalette(hDC, hPalette, true);
            GLW.RealizePalette(hDC);
        }

        if(GLW.wglMakeCurrent( hDC, hGLRC ) == 0) {
            Trace.println("WCanvasOGLGC: *** Can't make context current");
        }
    }
    public void swapBuffers()
    {
        // No-op until makeCurrent has acquired the DC.
        if (hDC == 0) return ;
        GLW.wglSwapBuffers(hDC);
        if (win95)
        {
            // On Windows 95 the context is released after each swap
            GLW.wglMakeCurrent( hDC, 0 );
            GLW.wglMakeCurrent( 0,  0 );
        }
    }

    /**
     * One buffer per canvas, sized as 6 floats for each of 256 slots; each 2D useFont call
     * overwrites it, and getOutlineFontData exposes the same array.
     */
    private float[] outlineFontData = new float[6 * 256];

    /**
     * Needs the DC from makeCurrent; it returns null on a missing canvas or DC, a failed GDI font,
     * a failed list reservation or failed glyph generation. The AWT metrics height is passed as
     * the GDI font height.
     */
    public OGLVRDCompiled useFont(OGLVRDListAllocator allocator, Font f, boolean twodFont) {
        if(canvas == null)     return null;
        if(hDC == 0) return null;
        int style = f.getStyle();
        // GDI font weights: 400 normal, 700 bold
        int bold = 400;
        int italic = 0;
        if((style & Font.BOLD) !=0) bold = 700;
        if((style & Font.ITALIC) !=0) italic = 1;

        int height = canvas.getFontMetrics(f).getHeight();

        // Creates the GDI font
        int createdFont = GLW.CreateFont(height,0,0,0,
                                         bold,italic,
                                         0,0,
                                         0,0,0,0,0,
                                         f.getFamily());
        if(createdFont == 0) {
            Trace.print("unable to CreateFont("); Trace.print(f.getFamily()); Trace.println(")");
            return null;
        }
        int selectedFont = GLW.SelectObject(hDC, createdFont);

        boolean isGood = true;

        // Glyphs 0 to 254 are compiled, one list each, so the returned block has range 255
        // starting at startList.
        int countLists = 255;
        // Reserve one display list per glyph
        int startList = GL.glGenLists(countLists);
        // glGenLists yields 0 when it cannot reserve the block.
        if(startList <= 0)
        {
            Trace.print("Unable to create display lists for font ");
            Trace.println(f);
            return null;
        }

        // 2D fonts are built as outlines, writing into outlineFontData; otherwise as bitmaps.
        if(twodFont)
            isGood = GLW.wglUseFontOutlines2( hDC, 0, countLists, startList, 0.0f, 0.0f , 1, outlineFontData );
        else
            isGood = GLW.wglUseFontBitmaps( hDC, 0, countLists, startList);

        // Restores the previous font in the dc
        GLW.SelectObject(hDC, selectedFont);
        // Deletes the font,releasing data
        GLW.DeleteObject(createdFont);


        if (isGood)
        {
            // The caller owns the block and frees all 255 lists through OGLVRDCompiled.dispose.
            return allocator.getNewList(startList, countLists);
        }

        return null;
    }

    public float[] getOutlineFontData() {
        return outlineFontData;
    }

    /**
     * The first DescribeBPixelFormat call is used for its return value, the number of formats, so
     * indices 1 to fmts are scanned. Kept formats must be double-buffered, OpenGL-capable,
     * window-drawable and swap-copy, and must not need a palette. Example: with 5 formats where
     * only 2 and 4 match, t fills to {2,4,0,0,0} and {2,4} is returned; with 0 formats an empty
     * array results.
     */
    public static int[] getAvailablePixelFormats(int memOrScreenDC) {
        BPIXELFORMATDESCRIPTOR pfd = new BPIXELFORMATDESCRIPTOR();
        byte[] pfdarray = null;

        // It is necessary to initialize nSize and nVersion fields
        pfd.nSize    = 40;
        pfd.nVersion = 1;
        pfdarray = pfd.toByteArray();
        int fmts = GLW.DescribeBPixelFormat(memOrScreenDC, 1, 40, pfdarray);
        int c = 0;
        int[] t = new int[fmts];
        for (int i=1;i<=fmts;i++) {
            GLW.DescribeBPixelFormat(memOrScreenDC, i, 40, pfdarray);
            pfd.fromByteArray(pfdarray);
            if (((pfd.dwFlags & PFD_DOUBLEBUFFER        ) != 0) &&
                ((pfd.dwFlags & PFD_SUPPORT_OPENGL      ) != 0) &&
                ((pfd.dwFlags & PFD_DRAW_TO_WINDOW      ) != 0) &&
                ((pfd.dwFlags & PFD_SWAP_COPY           ) != 0) &&
                ((pfd.dwFlags & PFD_NEED_PALETTE        ) == 0)) {
                    t[c++] = i;
                }
        }
        int[] r = new int[c];
        for (int i=0;i<c;i++) r[i] = t[i];
        return r;
    }

    public static void setPreferredPixelFormat(int pixelFormatIndex) {
        preferredPixelFormat = pixelFormatIndex;
    }
    public static int getPreferredPixelFormat() {
        return preferredPixelFormat;
    }

    /**
     * Example result: "Color 32 bits /Z-buffer 24 bits (Hardware)"; a format carrying the generic
     * flag is labelled Software instead.
     */
    public static String getPixelFormatDesc(int fmt, int hDC) {
        BPIXELFORMATDESCRIPTOR pfd = new BPIXELFORMATDESCRIPTOR();
        byte[] pfdarray = null;

        // It is necessary to initialize nSize and nVersion fields
        pfd.nSize    = 40;
        pfd.nVersion = 1;
        pfdarray = pfd.toByteArray();

        GLW.DescribeBPixelFormat(hDC, fmt, 40, pfdarray);
        pfd.fromByteArray(pfdarray);
        String desc = "Color "+pfd.cColorBits+" bits /" +
                      "Z-buffer "+pfd.cDepthBits+" bits (";
        if ((pfd.dwFlags & PFD_GENERIC_FORMAT) == 0) {
            desc = desc + "Hardware)";
        } else {
            desc = desc + "Software)";
        }
        return desc;
    }
    public static int getCurrentPixelFormatIndex(int hDC) {
        return GLW.GetPixelFormat(hDC);
    }
}
