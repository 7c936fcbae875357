/*
 * Declares the browser control contract: a component to embed, navigation, refresh, stop and print
 * commands, and registration of listeners for browser events.
 */
package com.lanvebex.catweb.vmnative.browser;

import java.awt.Component;

public interface WebBrowser
{
	public abstract Component getAsComponent();

	public abstract void goBack();

	public abstract void goForward();

	public abstract void goHome();

	public abstract void goSearch();

	public abstract void navigate2(String url, int flags, String targetFrame, byte postData[], String headers);

	public abstract void refresh();

	public abstract void stop();

	public abstract void print();

	/**
	 * Listeners receive the callbacks declared in WebBrowserEventsListener.
	 */
	public abstract void addWebBrowserEventsListener(WebBrowserEventsListener listener);

	public abstract void removeWebBrowserEventsListener(WebBrowserEventsListener listener);
}
