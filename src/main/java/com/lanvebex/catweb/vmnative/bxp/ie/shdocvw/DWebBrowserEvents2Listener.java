/*
 * Declares the callbacks that a receiver of DWebBrowserEvents2 events implements. Each callback
 * takes a DWebBrowserEvents2Event whose getArguments holds that event's values, and an
 * implementing class has to define every method, even for events it ignores.
 */
package com.lanvebex.catweb.vmnative.bxp.ie.shdocvw;

import java.util.EventListener;

/**
 * Sink of the DWebBrowserEvents2 event set of the browser control, one method per event (dispatch ids 102 to 260 in
 * the BeanInfo).
 */
public interface DWebBrowserEvents2Listener extends EventListener
{
	/**
	 * Method names follow the event names of the set, capital first letters included.
	 */
	public void StatusTextChange(DWebBrowserEvents2Event e);
	public void ProgressChange(DWebBrowserEvents2Event e);
	public void CommandStateChange(DWebBrowserEvents2Event e);
	public void DownloadBegin(DWebBrowserEvents2Event e);
	public void DownloadComplete(DWebBrowserEvents2Event e);
	public void TitleChange(DWebBrowserEvents2Event e);
	public void PropertyChange(DWebBrowserEvents2Event e);
	public void BeforeNavigate2(DWebBrowserEvents2Event e);
	public void NewWindow2(DWebBrowserEvents2Event e);
	public void NavigateComplete2(DWebBrowserEvents2Event e);
	public void DocumentComplete(DWebBrowserEvents2Event e);
	public void OnQuit(DWebBrowserEvents2Event e);
	public void OnVisible(DWebBrowserEvents2Event e);
	public void OnToolBar(DWebBrowserEvents2Event e);
	public void OnMenuBar(DWebBrowserEvents2Event e);
	public void OnStatusBar(DWebBrowserEvents2Event e);
	public void OnFullScreen(DWebBrowserEvents2Event e);
	public void OnTheaterMode(DWebBrowserEvents2Event e);
}
