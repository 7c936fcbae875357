/*
 * Declares native GLX entry points that take display, drawable, visual and context as integer
 * handles, for creating, binding, swapping and destroying contexts and for building font lists.
 */
package com.lanvebex.catweb.vmnative.CATwebGL;

public class GLX 
{
	public static native int glXCreateContext(final int dpy, final int visual,final int shareList);
	public static native int glXMakeCurrent(final int dpy, final int drawable, final int ctx);
	public static native void glXSwapBuffers(final int dpy, final int drawable);
	public static native void glXDestroyContext(final int dpy,final int ctx);
	public static native int oglXUseFont(int drawable,String font,final int[] listBase);
}
