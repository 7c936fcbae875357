/*
 * Implements the canvas OpenGL context for X displays, using the browser services to get the
 * canvas's display, window and visual, and native GLX calls to create, activate and swap the
 * context. makeCurrent and swapBuffers return early until create has stored a nonzero context.
 * useFont builds X logical font names from a java.awt Font and hands the GLX display list base and
 * count to the list allocator.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.browser.Java2.XJava2AppletBrowserServices;
import com.lanvebex.catweb.vmnative.CATwebGL.GLX;

import java.awt.Canvas;
import java.awt.Font;

/**
 *	<b>Gestionnaire de contexte openGL associ&eacute; &agrave; une fenetre.</b>
 *	
 *	Definit un pixelFormat en fonction d'un canvas donne.
 *	
 *	Lance la creation du contexte openGL &agrave; partir du canvas.
 *	
 *	Le rendu se fait lorsque <b>swapBuffers</b> est appele.
 */
public class Java2XCanvasOGLGC extends CanvasOGLGC
{
	private              XOGL                           xogl = null;
	/**
	 * Native GLX context handle; zero means not yet created or creation failed, which makes create
	 * try again and makes makeCurrent and swapBuffers do nothing.
	 */
	private              int                       glxContext = 0;
	private              int                          display = 0;
	private              int                           window = 0;
	private              int                          visualID = 0;

	/**
	 * One-slot out parameter that oglXUseFont writes into; its first entry is passed with the base
	 * to the allocator.
	 */
	private              int[]                         _count = new int [1];

	public Java2XCanvasOGLGC(OGL ogl, Canvas comp)
	{ 
		super(ogl, comp);
		xogl = (XOGL)ogl;
	}

	/*
	 * @see com.lanvebex.catweb.visu.vrd.ogl.CanvasOGLGC#create()
	 */
	public boolean create()
	{
		if (canvas == null)
		{
			DTrace.println("Java2XCanvasOGLGC.create : canvas is NULL!!!");
			return false;
		}

		// A second call keeps the existing context and reports success.
		if (glxContext != 0)
		{
 			DTrace.println("XCanvasOGLGC.create(): called twice.");
			return true;
		}

		// The canvas stays locked while its native handles are read and the context is created;
		// both the success and failure paths unlock it.
		lockSurface();
		try
		{
			// If BrowserServices.get() returns another implementation, the cast throws, the catch
			// runs and create returns false.
			XJava2AppletBrowserServices services =
				(XJava2AppletBrowserServices)BrowserServices.get();

			display = (int) services.getDisplay(canvas);
			DTrace.println("Java2XCanvasOGLGC.create : display = "+display);

			window = (int) services.getWindowHandle(canvas);
			DTrace.println("Java2XCanvasOGLGC.create : window  = "+window);

			visualID = (int) services.getVisualID(canvas);
			DTrace.println("Java2XCanvasOGLGC.create : visualID = "+visualID);

			// Creation du Glx Context
			glxContext = GLX.glXCreateContext(display, window, visualID);
			DTrace.println("Java2XCanvasOGLGC.create : glxContext = "+glxContext);
		}
		catch (Exception e)
		{
			DTrace.println("Java2XCanvasOGLGC.create : ERROR : "+e.getMessage());
			DTrace.printStackTrace(e);
			// Reset so a later create call starts over instead of taking the called-twice path.
			glxContext = 0;
			unlockSurface();
			return false;
		}
		unlockSurface();

		return true;
	}

	/*
	 * @see com.lanvebex.catweb.visu.vrd.ogl.CanvasOGLGC#useFont(OGLVRDListAllocator, Font, boolean)
	 */
	public OGLVRDCompiled useFont(OGLVRDListAllocator allocator, Font font, boolean outline)
	{
		if (outline) {
			// no outline fonts here.
			return null;
		}

		if (display == 0) 
			return null;

		DTrace.println("VRD 13-A");
		
		int style = font.getStyle();
		String weight, slant;
		DTrace.println("VRD 13-B");
		// Bold maps to the XLFD weight bold, anything else to medium; italic maps to slant o,
		// anything else to r.
		if ((style & Font.BOLD)!=0)
		{
			weight = "bold";
		}
		else
		{
			weight = "medium";
		}
		if ((style & Font.ITALIC)!=0)
		{
			slant = "o";
		}
		else
		{
			slant = "r";
		}
		int size = font.getSize();
		int base = 0; 
		int sizeDecrament = 4;
		String name;
		// up to 10 attempts, shrinking the size each time
		int count = 10;
		// Tries the font's own family, then Helvetica, at the current size; if both fail, the size
		// drops by 4, so a 14-point font tries 14, 10, 6 and so on, ten sizes in all.
		do {
			DTrace.println("VRD 13-C");
			// For a bold 12-point Serif font this gives -*-Serif-bold-r-*-*-12-*-*-*-*-*-*-*.
			name = "-*-" + font.getFamily() + "-" + weight + "-" + slant
				   + "-*-*" + "-" + size + "-*-*-*-*-*-*-*";
			DTrace.println("VRD 13-D");
			base = GLX.oglXUseFont(display, name, _count);
			if (base == 0) {
				name = "-*-Helvetica-" + weight + "-" + slant
						+ "-*-*" + "-" + size + "-*-*-*-*-*-*-*";
				base = GLX.oglXUseFont(display, name, _count);
			}
			if (base != 0) break;
			size -= sizeDecrament;
		} while (--count != 0);

		DTrace.println("VRD 13-E");
		if (base == 0)
			return null;

		DTrace.println("VRD 13-F");
		// Wraps the display lists from base onward, as many as _count[0], in a compiled object
		// from the allocator.
		return allocator.getNewList(base,_count[0]);
	}

	/*
	 * @see com.lanvebex.catweb.visu.vrd.ogl.CanvasOGLGC#getOutlineFontData()
	 */
	public float[]	getOutlineFontData()
	{
		return null;
	}

	/*
	 * @see com.lanvebex.catweb.visu.vrd.ogl.CanvasOGLGC#lockSurface()
	 */
	public void lockSurface()
	{
		try
		{
			// Failures, including a failed cast, are only traced, so callers go on as if the lock
			// were held.
			XJava2AppletBrowserServices services = (XJava2AppletBrowserServices)BrowserServices.get();
			services.lock(canvas);
		}
		catch (Exception ex)
		{
			DTrace.println("ERROR: Java2XCanvasOGLGC.lockSurface : "+ex.getMessage());
			DTrace.printStackTrace(ex);
		}
	}

	/*
	 * @see com.lanvebex.catweb.visu.vrd.ogl.CanvasOGLGC#unlockSurface()
	 */
	public void unlockSurface()
	{
		try
		{
			XJava2AppletBrowserServices services = (XJava2AppletBrowserServices)BrowserServices.get();
			services.unlock(canvas);
		}
		catch (Exception ex)
		{
			DTrace.println("ERROR: Java2XCanvasOGLGC.lockSurface : "+ex.getMessage());
			DTrace.printStackTrace(ex);
		}
	}

	/** demande l'activation du contexte associe
	 */
	public void makeCurrent() 
	{
		if (glxContext == 0)
		{
			DTrace.println("Java2XCanvasOGLGC.create : glxcontext == 0.");
			return;
		}

		try
		{
			// A zero return means the context could not be bound; this is traced and not reported
			// to the caller.
			if (GLX.glXMakeCurrent(display, window, glxContext) == 0)
				DTrace.println("XCanvasOGLGC.makeCurrent() : *** Can't make context current");
		}
		catch (Exception e)
		{
			DTrace.printStackTrace(e);
		}
	}

	/** demande l'affichage effectif des primitives
	 */
	public void swapBuffers()
	{
		if (glxContext == 0)
		{
			DTrace.println("Java2XCanvasOGLGC.swapBuffers : glxcontext == 0.");
			return;
		}

		try
		{
			// Shows the back buffer of the window found in create; exceptions are traced and not
			// rethrown.
			GLX.glXSwapBuffers(display, window);
		}
		catch (Exception ex)
		{
			DTrace.println("Java2XCanvasOGLGC.swapBuffers : ERROR : "+ex.getMessage());
			DTrace.printStackTrace(ex);
		}
	}
}
