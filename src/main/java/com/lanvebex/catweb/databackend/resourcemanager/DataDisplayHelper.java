package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.displayHelperIF;

/**
 * This class provide methods that are used by the TreeServices and permit
 * to use some display helper to setup informations on node
 */
public class DataDisplayHelper {

	// Tracing class
	private static Trace trace = Trace.getInstance("Casta.Browser");
	
	// The Name used to instance the helper class
	String classToInstantiate = null;
		
	/** The default constructor...
	 */
	public DataDisplayHelper() {
		// Resolved by reflection at each getHelper call.
		classToInstantiate = "com.lanvebex.catweb.dataDescription.displayHelper";
	}
	/**
	 * Clean up the object dependencies ans janitor job... to be called before
	 * the victim call System.gc() ;
	 * Do nothing
	 */
  	public void cleanup() {
  		// Do nothing
  	}
	/**
	* Gets the displayHelper's
	 */
	public displayHelperIF getHelper() {
		// create an instance of the helper
		try {
			Class c = Class.forName(this.classToInstantiate);
	       	// Each call returns a new helper; a missing class, failed creation or wrong type gives
	       	// null.
	       	return (displayHelperIF) c.newInstance();
		} catch (Exception e) {
			if (trace.getActive()) e.printStackTrace();
			return null;
		}
	}
}
