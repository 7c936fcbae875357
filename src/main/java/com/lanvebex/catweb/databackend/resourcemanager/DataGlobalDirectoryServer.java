/*
 * All callers share one static DataServices reference. setDataServices and initialize change it
 * under the class lock; the lookup and display methods only read it, and until it is set they
 * return null or do nothing. Calling initialize first makes sure lookups find a registry.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.DisplayIF;

/**
 * Static facade over the DataServices of the running client: the services of the data
 * backend ("DataSettingManager", "DataDriverManager", "DataDriverDirectory",
 * "DataClipboardManager", "DataUpDownLoader", "InformationObject", ...) are looked up here
 * by name.
 * The DataServices is set through setDataServices; initialize builds one when none was set.
 */
public class DataGlobalDirectoryServer {

	private static DataServices _ds = null;

	private static Trace trace = Trace.getInstance("Casta.Infrastructure");

	/**
	 * Makes ds the registry that every later lookup goes through.
	 */
	public static synchronized void setDataServices(DataServices ds) {
		// Replaces any earlier registry; a later initialize then initializes this one instead of
		// building a new one.
		_ds = ds;
	}

	/**
	 * Makes sure the services exist and are instantiated: builds a DataServices when none has
	 * been set, then initializes it (a DataServices initializes its services only once).
	 */
	public static synchronized void initialize() {
		if (_ds == null) {
			trace.println("DataGlobalDirectoryServer: building the data services");
			_ds = new DataServices();
		}
		_ds.initialize();
	}

	/**
	 * Returns the service registered under key, or null when there is none or no DataServices
	 * has been set yet.
	 */
	public static Object get(String key) {
		Object o = null;
		// The field is read into a local once, so the null check and the call use the same
		// registry even if setDataServices runs in between.
		DataServices ds = _ds;
		if (ds != null) {
			o = ds.get(key);
		}
		return o;
	}

	/**
	 * Sends the messages of the drivers to di until resetDefaultDisplay is called.
	 * Silently ignored until DataServices has been set.
	 */
	public static void setCurrentDisplay(DisplayIF di) {
		DataServices ds = _ds;
		if (ds != null) {
			ds.setCurrentDisplay(di);
		}
	}

	/**
	 * Sends the messages of the drivers back to their default display.
	 * Silently ignored until DataServices has been set.
	 */
	public static void resetDefaultDisplay() {
		DataServices ds = _ds;
		if (ds != null) {
			ds.resetDefaultDisplay();
		}
	}
}
