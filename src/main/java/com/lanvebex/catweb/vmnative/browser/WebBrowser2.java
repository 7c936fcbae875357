/*
 * Declares extra lifecycle calls for a browser control: activate, deactivate, cleanup, a URL
 * encoding query and a hook setting.
 */
package com.lanvebex.catweb.vmnative.browser;

public interface WebBrowser2
{
	public abstract void activateWebBrowser();

	public abstract void deactivateWebBrowser();

	public abstract void cleanupWebBrowser();

	public abstract boolean encodeURL();

	public abstract void setUseHookMechanism(boolean useHook);
}
