/*
 * Keeps named objects sorted by name: add inserts each object before the first element whose name
 * sorts after it, so equal names stay in insertion order.
 */
package com.lanvebex.vpm1.rulemgr.model;

import com.lanvebex.vpm1.rulemgr.server.NamedObject;

import java.util.Vector;

/**
 * Vector of objects
 */
public class CfgNamedObjectVector extends Vector {

	/** @memo Add an object */
	public boolean add(Object obj) {
		NamedObject       object = (NamedObject)obj;
		NamedObject       objectFromVector;
		int	              i, l;
		for (i = 0, l = size(); i < l; i++) {
		    objectFromVector = (NamedObject)get(i);
		    // For example, with names "b" and "d" stored, adding "c" stops at i=1, giving "b",
		    // "c", "d".
		    if (object.getName().compareTo(objectFromVector.getName()) < 0)
			break;
		}
		
		add(i, object);
		return true;
	}

}
