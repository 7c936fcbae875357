package com.lanvebex.catweb.oconmgr.JConMgr;

/**
 * Thread running the Office connection manager of the native JConMgr library.
 * <p>
 * The library must be loaded before the thread starts; {@link #nativeMethod()} then serves the
 * requests of the Office applications (open, save, document information...) by calling back the
 * private methods of the subclass, and returns when the connection ends.
 */
public class OConMgr extends Thread
{
	/** Native loop of the JConMgr library; returns when the Office connection ends. */
	public native void nativeMethod();
}
