/*
 * Holds the distinct object ids registered for one environment, in first-registration order.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Vector;

/**
 * Internal implementation for data definition.
 * 
 */
public class environmentDefinition {
	String name = null;
	Vector v_types_id = null;

	public environmentDefinition(String n) {
		name = n;
		v_types_id = new Vector(0);
	}

	public String getName() {
		return name;
	}

	public void register(String objectId) {
		// Duplicates are found by an equals-based linear scan of the ids already held.
		if (v_types_id.contains(objectId) == false) {
			v_types_id.addElement(objectId);
		}
	}

	public String[] getObjectIds() {
		String[] res = new String[v_types_id.size()];
		v_types_id.copyInto(res);
		return res;
	}
}
