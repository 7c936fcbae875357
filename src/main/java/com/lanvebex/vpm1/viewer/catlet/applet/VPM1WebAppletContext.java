/*
 * Implements the applet context for a viewer applet hosted outside a browser page. Images and
 * sounds come from the standard AWT and applet helpers, and document requests go to the portal
 * browser services. Named input streams are kept in one map that all callers share under its own
 * lock.
 */
package com.lanvebex.vpm1.viewer.catlet.applet;

import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Context of the viewer applet when it runs inside the portal rather than in a browser page:
 * the viewer applet is alone, documents are opened with the portal browser services, the
 * status is written on the standard output, and the streams are kept in memory.
 */
public class VPM1WebAppletContext implements AppletContext
{
	/**
	 * Keys are stream names, and the map is read or changed only inside blocks synchronized on the
	 * map itself.
	 */
	private final HashMap streams = new HashMap();

	public AudioClip getAudioClip(URL url)
	{
		return Applet.newAudioClip(url);
	}

	public Image getImage(URL url)
	{
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/** No other applet runs in this context. */
	public Applet getApplet(String name)
	{
		return null;
	}

	public Enumeration getApplets()
	{
		return Collections.enumeration(new Vector());
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_blank");
	}

	/**
	 * The target is only printed; every document is opened through the browser services, whatever
	 * frame was asked for.
	 */
	public void showDocument(URL url, String target)
	{
		System.out.println("VPM1WebAppletContext::showDocument " + url + " (" + target + ")");
		BrowserServices.get().openDocument(url.toString());
	}

	public void showStatus(String status)
	{
		System.out.println("VPM1WebAppletContext::showStatus " + status);
	}

	public void setStream(String key, InputStream stream)
	{
		synchronized (streams) {
			// A null stream removes the key, so getStream then returns null for it.
			if (stream == null)
				streams.remove(key);
			else
				streams.put(key, stream);
		}
	}

	public InputStream getStream(String key)
	{
		synchronized (streams) {
			return (InputStream) streams.get(key);
		}
	}

	public Iterator getStreamKeys()
	{
		synchronized (streams) {
			// The keys are copied under the lock, so the caller can iterate without holding it and
			// later setStream calls do not reach the iterator.
			return new Vector(streams.keySet()).iterator();
		}
	}
}
