/*
 * Declares the plain Java callback set that DWebBrowserEventsEventMulticaster forwards to. It has
 * the same methods, parameters and order as DWebBrowserEvents, but it does not extend IUnknown or
 * carry a GUID, so ordinary Java objects can implement it.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

import com.ms.com.Variant;

public interface DWebBrowserEventsEventListener {
	/**
	 * The multicaster passes one shared Cancel array to each listener in turn, so each listener
	 * sees what earlier listeners wrote into it.
	 */
	public void BeforeNavigate(String url, int Flags, String TargetFrameName, Variant PostData, String Headers, boolean[] Cancel);

	public void NavigateComplete(String url);
	public void StatusTextChange(String Text);
	public void ProgressChange(int Progress, int ProgressMax);	
	public void DownloadComplete();
	public void CommandStateChange(int Command, boolean Enable);
	public void DownloadBegin();
	public void NewWindow(String url, int Flags, String TargetFrameName, Variant PostData,String Headers, boolean[] Processed);
	public void TitleChange(String Text);
	public void FrameBeforeNavigate(String url, int Flags, String TargetFrameName, Variant PostData, String Headers, boolean[] Cancel);
	public void FrameNavigateComplete(String url);
	public void FrameNewWindow(String url, int Flags, String TargetFrameName, Variant PostData, String Headers, boolean[] Processed);
	public void Quit(boolean[] Cancel);
	public void WindowMove();
	public void WindowResize();
	public void WindowActivate();
	public void PropertyChange(String Property);
}
