package com.lanvebex.lcajwfcommon.lcajwfjviewsgraphapplet.gui.utils;

import ilog.views.IlvDirection;
import ilog.views.sdm.IlvSDMEngine;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * ENOVGraphAppUtils provides helper methods to locate resources and load
 * style sheets for Diagrammer
 */

public class ENOVGraphAppUtils implements IlvDirection {

	/**
	 * Resolves a resource against a base URL and checks that it can be read.
	 * 
	 * @param base base URL to resolve against
	 * @param c unused
	 * @param name resource name, an optional "file:" prefix is stripped
	 * @return the resolved URL, or null if it is missing or unreadable
	 */
	public static URL findURL(URL base, Class c, String name) {
		URL resource = null;
		if (base != null) {
			try {
				if (null != name && name.startsWith("file:"))
					name = name.substring(5);
				resource = new URL(base, name);
				// Opening a stream makes a missing or unreadable resource throw, which the catch
				// turns into null; the stream is closed at once.
				resource.openStream().close();
				URLConnection connection = resource.openConnection();
				// Only HTTP connections report a status; a code of 400 or above counts as missing
				// even when the stream opened.
				if (connection instanceof HttpURLConnection) {
					HttpURLConnection http = (HttpURLConnection) connection;
					try {
						if (http.getResponseCode() >= 400)
							resource = null;
					} finally {
						http.disconnect();
					}
				}
			} catch (Exception e) {
				resource = null;
			}
		}
		return resource;
	}

	/**
	 * Sets a style sheet on the engine, prefixed with the base URL if given.
	 * 
	 * @param pathToCss path of the style sheet
	 * @param engine engine to apply the style sheet to
	 * @param c unused
	 * @param baseURL optional base URL prepended to the path
	 */
	public static void openCSS(String pathToCss, IlvSDMEngine engine,
			Class c, URL baseURL) throws Exception {
		if (null == engine)
			return;

		String[] filePaths = new String[1];
		if (null != baseURL)
			filePaths[0] = baseURL.toString() + pathToCss;
		else
			filePaths[0] = pathToCss;

		// Only reachable when no base URL is given and the path is null.
		if (null == filePaths[0])
			return;
		else {
			System.out.println("Inside openCSS\n" );System.out.println( filePaths[0]);
			engine.setStyleSheets(filePaths);
		}
	}

}
