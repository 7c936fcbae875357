/*
 * Declares getting, setting and listing filter names per Context; setFilter reports success as a
 * boolean.
 */
package com.lanvebex.catweb.databackend.dataType;


public interface DriverFilterIF {
	public String getFilter(Context inContext);

	public boolean setFilter(String inFilterName, Context inContext);

	public String[] getAvailableFilters(Context inContext);
}
