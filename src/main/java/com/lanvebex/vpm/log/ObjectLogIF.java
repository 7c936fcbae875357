package com.lanvebex.vpm.log;

import com.lanvebex.vpm.infra.CATResult;

/**
 * Log entry for a logged object: a link, a feature or an entire document.
 */
public interface ObjectLogIF {

	/**
	 * Values returned by getObjectType; each kind of logged object has its own code, so these
	 * values must stay distinct.
	 */
	final static public int LINK = 1;
	final static public int FEATURE = 2;
	final static public int DOC = 3;

	/**
	 * Returns the object's UUID.
	 * @return The object's UUID.
	 */
	String getUUID();
	
	/**
	 * Returns the object result.
	 * @return The result related to this object.
	 */
	CATResult getResult();
	
	/**
	 * Returns the object type.
	 * @return The type can be LINK, FEATURE or DOC.
	 */
	int getObjectType();
}
