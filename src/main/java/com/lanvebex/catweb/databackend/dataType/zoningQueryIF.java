package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;

/**
 * Generic interface used to respond to zoning queries.
 * 
 * 
 */
public interface zoningQueryIF {
	PELeaf[] queryNodes(zoningQueryCriteria crit);

	/**
	 * Decides, from the criteria, whether filtering applies to the root.
	 */
	boolean applyFilterForRoot(zoningQueryCriteria crit);

	Hashtable getPredefinedZoneFor(PELeaf root);

	String getUnit();
}
