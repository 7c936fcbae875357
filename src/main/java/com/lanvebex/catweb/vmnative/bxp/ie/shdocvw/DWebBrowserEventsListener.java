/*
 * Declares the callbacks that a receiver of DWebBrowserEvents events implements, each taking a
 * DWebBrowserEventsEvent whose getArguments holds that event's values.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import java.util.EventListener;

/**
 * Sink of the DWebBrowserEvents event set of the browser control, one method per event (dispatch ids 100 to 204 in
 * the BeanInfo).
 */
public interface DWebBrowserEventsListener extends EventListener
{
	/**
	 * Names such as StatusTextChange and PropertyChange also appear in DWebBrowserEvents2Listener
	 * but take a different event type here, so one class can implement both interfaces as
	 * overloads without clashing.
	 */
	public void BeforeNavigate(DWebBrowserEventsEvent e);
	public void NavigateComplete(DWebBrowserEventsEvent e);
	public void StatusTextChange(DWebBrowserEventsEvent e);
	public void ProgressChange(DWebBrowserEventsEvent e);
	public void DownloadComplete(DWebBrowserEventsEvent e);
	public void CommandStateChange(DWebBrowserEventsEvent e);
	public void DownloadBegin(DWebBrowserEventsEvent e);
	public void NewWindow(DWebBrowserEventsEvent e);
	public void TitleChange(DWebBrowserEventsEvent e);
	public void FrameBeforeNavigate(DWebBrowserEventsEvent e);
	public void FrameNavigateComplete(DWebBrowserEventsEvent e);
	public void FrameNewWindow(DWebBrowserEventsEvent e);
	public void Quit(DWebBrowserEventsEvent e);
	public void WindowMove(DWebBrowserEventsEvent e);
	public void WindowResize(DWebBrowserEventsEvent e);
	public void WindowActivate(DWebBrowserEventsEvent e);
	public void PropertyChange(DWebBrowserEventsEvent e);
}
