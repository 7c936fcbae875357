/*
 * Declares the callbacks a browser control sends to its listeners, covering creation, status and
 * title text, progress, command state, downloads and navigation.
 */
package com.lanvebex.catweb.vmnative.browser;

public interface WebBrowserEventsListener
{
	/**
	 * These command ids are passed to commandStateChange together with an enabled flag.
	 */
	public static final int CSC_UPDATECOMMANDS = -1;
	public static final int CSC_NAVIGATEFORWARD = 1;
	public static final int CSC_NAVIGATEBACK = 2;

	public abstract void controlCreated();

	public abstract void statusTextChange(String text);

	public abstract void progressChange(int progress, int progressMax);

	public abstract void commandStateChange(int command, boolean enable);

	public abstract void downloadBegin();

	public abstract void downloadComplete();

	public abstract void titleChange(String title);

	/**
	 * cancel is an array, so a listener can store a value that the caller then reads back after
	 * the call.
	 */
	public abstract void beforeNavigate2(Object disp, String url, int flags,
			String targetFrame, byte postData[], String headers, boolean cancel[]);

	/**
	 * disp is an array as well, which lets a listener hand an object back to the caller.
	 */
	public abstract void newWindow2(Object disp[], boolean cancel[]);

	public abstract void navigateComplete2(Object disp, String url);

	public abstract void documentComplete(Object disp, String url);
}
