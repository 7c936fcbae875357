package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

/*
 * This interface is used for any class which needs to select attributes
 * of a givin type for purposes of sorting or searching.  The most common
 * example would be in queries where we want to show all user defined
 * attributes.
 */
public interface ENOVIAttributeSortable {
	/*
	 *  Returns true if we can order by this attribute.
	 */
	public boolean isAttributeSortable(ENOVIAttribute attribute);
}
