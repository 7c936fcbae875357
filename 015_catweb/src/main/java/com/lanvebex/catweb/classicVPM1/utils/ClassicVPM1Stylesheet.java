/*
 * Copies the bundled portal.css resource once into a "persistant" directory under the data cache
 * root, and gives back that copy's file URL. The static loadCssFile builds the single instance on
 * its first call, and the constructor fills the shared browserServices and destination fields.
 * getLocation reads those same static fields, so it only gives a usable path after loadCssFile has
 * run at least once. A copy that is already in the cache is kept as it is.
 */
package com.lanvebex.catweb.classicVPM1.utils;

import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataCaching;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.resource.ResourceServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ClassicVPM1Stylesheet
{
	// The unique class instance .
	private static ClassicVPM1Stylesheet cssInstance = null;

	// Shared services and cache location .
	private static BrowserServices     browserServices 	= null ;
	/**
	 * Assigned once by the constructor; it ends with a file separator, so fileName can be appended
	 * to it directly.
	 */
	private static String 	       destination    		= null ;
	private static String 	       fileName   		    = "portal.css";

	/**
	* The <b>ClassicVPM1Stylesheet</b> constructor.
	*
	*/
	protected ClassicVPM1Stylesheet()
	{
		// Initialization .
		browserServices = BrowserServices.get();
		destination    = getDestination();
	}

	/**
	* Persistent storage of the portal css file.
	*/
	public static boolean loadCssFile()
	{
		//
		// Create the object instance.
		//
		if (cssInstance == null)
		{
			// This must come before the try block, because the constructor is what assigns
			// browserServices and destination, which are used below.
			cssInstance = new ClassicVPM1Stylesheet();
		} 

		//
		// Persist the css file.
		//
		try
		{			
			File fcss = 
				browserServices.getFile(destination + fileName);

			// The cache is considered to be persistent, so as to keep a unique
			// instance of the portal.css file . So if the file is already in the cache,
			// return a success, otherwise, copy a new one.
			//
			if (fcss.exists())
			{
				// An existing copy is never refreshed, so a changed resource is not picked up
				// while the cached file remains.
				return true;
			}

			// Copy the portal.css web file into the cache.
			//
			FileOutputStream fos = browserServices.newFileOutputStream (fcss);

			InputStream ins =
					ResourceServices.getInstance()
						.getResourceAsBufferedStream("../styles/" + fileName);

			int b;
			// Copies one byte at a time until read returns -1 at the end of the stream.
			while ((b = ins.read()) != -1)
			{
				fos.write(b);
			}

			fos.close();
			ins.close();
		}
		catch (Throwable throwable)
		{
			//
			// Log an internal error.
			//
			throwable.printStackTrace();
			// Any failure, including a missing resource or an unwritable cache, is printed and
			// reported as false rather than thrown.
			return false;
		}

		return true;
	}

	/**
	* Retrieve the portal.css file location within the cache.
	*/
	public static String getLocation ()
	{
		// Depends on destination having been set by an earlier loadCssFile call.
		return ("file:/"+destination+fileName);
	}

	/**
	* Retrieve the diretory location where the portal.css file will be
	* stored.
	*/
	private String getDestination ()
	{
		String theDestination = new String("");

		// Fetches the shared cache service by its "DataCaching" key; the createCacheEntry call
		// below makes sure the directory exists before its path is built.
		dataCaching d =
			(dataCaching)DataGlobalDirectoryServer.get("DataCaching");

		// Create a "persistant" directory.
		//
		d.createCacheEntry ("persistant","");

		theDestination = theDestination
			+ d.getRootCacheDirectory ()
			+ System.getProperty("file.separator")
			+ "persistant"
			+ System.getProperty("file.separator");

		return theDestination;
	}
}
