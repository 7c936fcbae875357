package com.lanvebex.vpm.NLSSupport.util;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Retrieves local resources from the classpath.
 */
class LocalResourceServices {

	/**
	 * Lazily created shared instance; creation is not synchronized.
	 */
	protected static LocalResourceServices instance = null;

	protected LocalResourceServices() {
	}

	public static LocalResourceServices getInstance() {
		if (instance == null) {
			instance = new LocalResourceServices();
		}
		return instance;
	}

	/**
	 * @param resourceName
	 * @return a new BufferedInputStream build from getResourceAsStreamLocal().
	 * Be careful that no stream is created if resourceName is not found.
	 */
	public BufferedInputStream getResourceAsBufferedStreamLocal(String resourceName) {
		// A resource that is not found gives null here, and the caller gets null instead of a
		// wrapped stream.
		InputStream inputStream = getResourceAsStreamLocal(resourceName);
		if (inputStream != null)
			return new BufferedInputStream(inputStream);
		return null;
	}

	/**
	 * @param resourceName
	 * @return the resource InputStream described by resourceName.
	 * Be careful that no stream is created if resourceName is not found
	 */
	public InputStream getResourceAsStreamLocal(String resourceName) {
		InputStream inputStream = null;
		try {
			// The leading slash makes the name absolute from the classpath root rather than
			// relative to this package.
			inputStream = getClass().getResourceAsStream("/" + resourceName);
		}
		catch (Throwable e) {
		}

		// Null when the resource is missing or the lookup threw, since every Throwable is
		// swallowed above.
		return inputStream;
	}

}
