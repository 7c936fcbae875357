package com.lanvebex.catweb.ice.ms;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Caches the entries of jar files in memory, keyed by their "jar:" URL.
 */

public class MSJarCache {

/**
 * Lazily created singleton; getInstance is not synchronized, so two threads on first use could
 * each create an instance.
 */
private static MSJarCache jarCache;

public static MSJarCache getInstance() {

	// create the cache on first use
	if (jarCache == null) {
		jarCache = new MSJarCache();
	}
	return jarCache;
}

/**
 * A container for Jar Files, one for each URL
 */
private Hashtable loadedJarFiles;

/**
 * A table of resources, one for each distinct resource in any jar file
 * known to the cache.
 * All Resources are stored (cached) in memory! No "maximum cache size" option.
 */
private Hashtable resources;


/**
 * Constructor for MSJarCache.
 */
public MSJarCache() {
	super();

	loadedJarFiles = new Hashtable();
	resources = new Hashtable();
}

/**
 * Drops every cached jar and resource; later lookups return null until jars are added again.
 */
synchronized void clear()
{
	loadedJarFiles.clear();
	resources.clear();
}

/**
 * The jar file associated with the url will be added to the cache
 */
synchronized public void addJarFile(URL url) {

	//if I already have it, don't re-add it
	if (loadedJarFiles.get((java.lang.Object) url) != null) {
		// A url is recorded in loadedJarFiles only after its whole stream has been read, so a jar
		// that failed part way is read again on the next call.
		return;
	}

	// the buffered stream the ZipInputStream reads from
	BufferedInputStream bis = null;

	// Get a bis via PortalURL
	try {

		// PortalURL is created through reflection, so there is no compile time dependency on it
		java.lang.String us = url.toString();
		// The first attempt goes through PortalURL, built by reflection; any failure, including a
		// null result, falls through to a plain URL connection.
		java.lang.Object portalUrl    = MSURLClassLoader.introNewInstance(MSURLClassLoader.portalUrlClassName, new Object[] {us});
		java.lang.Object portalConnection = MSURLClassLoader.introCallMethod(portalUrl,"openConnection", new Object[] {});
		InputStream is = ((URLConnection) portalConnection).getInputStream();
		bis = new BufferedInputStream(is);
	}
	catch (java.lang.Exception e) {
		System.out.println("Couldn't open stream for URL as a PortalURL. Trying as a URL.");
		bis = null;
	}

	// If not, open the URL directly
	if (bis == null) {
		try {
			URLConnection connection = url.openConnection();
			InputStream is = connection.getInputStream();
			bis = new BufferedInputStream(is);
		}
		catch (java.lang.Exception e) {
			System.out.println("Couldn't open stream for URL");
			e.printStackTrace();
			return;
		}
	}

	ZipInputStream jarIn = null;
	byte[] data = new byte[1024];

	try {

		jarIn = new ZipInputStream(bis);
		String entryName = null;
		ZipEntry entry = null;

		while ((entry = jarIn.getNextEntry()) != null) {

			entryName = entry.getName();
			String resourceURL = new StringBuffer("jar:").append(url.toString()).append("!/").append(entryName).toString();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			int count = 0;
			while (true) {
				// Reading stops at the end of the current entry, not of the whole jar.
				count = jarIn.read(data);
				if (count < 0) {
					break;
				}
				bos.write(data,0,count);
			}

			byte[] resourceBytes = bos.toByteArray();
			// Every entry, directories included, is kept in memory; a later entry with the same
			// key replaces the earlier one.
			resources.put(resourceURL, resourceBytes);
		}

		loadedJarFiles.put(url, url);

	} catch (IOException e) {
		// ignore

	} finally {

		// closing the zip stream also closes the underlying stream
		if (jarIn != null) {
			try {
				jarIn.close();
			} catch (java.lang.Exception cie) {
			}
		}

	}

}

synchronized public byte[] getResource(URL url) {
	return (byte[])resources.get(url.toString());
}

synchronized public byte[] getResource(String url) {
	return (byte[])resources.get(url);
}

}
