/*
 * Finds the implementation class by name, calls its static getInstance by reflection and caches
 * the result. cleanup releases the cached object and forgets it, so the next getInstance looks it
 * up again. Both methods are synchronized on the class, so a lookup and a release never
 * interleave.
 */
package com.lanvebex.catweb.base.workbook;

import com.lanvebex.catweb.base.util.Trace;

import java.lang.reflect.Method;

/**
 * Access point of the CATlets to the shared workbook services. The implementation belongs to the
 * Webtop (portalDesktop) and is reached by its class name, so this package does not depend on it.
 */
public class SharedWorkbookServices {

	/** The Webtop class implementing SharedWorkbookServicesInterface, a singleton with getInstance(). */
	private static final String IMPLEMENTATION = "com.lanvebex.catweb.portalDesktop.catlet.model.WorkbookServicesImpl";

	private static Trace trace = Trace.getInstance("SharedWorkbookServices");

	private static SharedWorkbookServicesInterface instance = null;

	private SharedWorkbookServices()
	{
	}

	/**
	 * Returns the Webtop shared workbook services, or null when they can't be created.
	 */
	public static synchronized SharedWorkbookServicesInterface getInstance()
	{
		if (instance == null) {
			try {
				Method getInstance = Class.forName(IMPLEMENTATION).getMethod("getInstance", new Class[0]);
				// Any failure, such as a missing class or an object of the wrong type, is caught
				// and logged, leaving instance null so the next call tries again.
				instance = (SharedWorkbookServicesInterface) getInstance.invoke(null, new Object[0]);
			}
			catch (Exception e) {
				trace.println("Can't get the shared workbook services: " + e);
				if (trace.getActive()) e.printStackTrace();
			}
		}
		return instance;
	}

	/**
	 * Releases the services at the end of the session.
	 */
	public static synchronized void cleanup()
	{
		if (instance != null) {
			instance.cleanup();
			instance = null;
		}
	}
}
