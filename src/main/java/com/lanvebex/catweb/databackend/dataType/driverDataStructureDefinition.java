/*
 * Groups object ids by environment id under one name: register creates an environmentDefinition
 * the first time an environment id is seen and then hands it the object id, which that definition
 * stores once.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Internal implementation to register data definition.
 * 
 */
public class driverDataStructureDefinition {
	String name = null;
	Hashtable envIdToDefinition = null;
	Vector v_env_ids = null;

	public driverDataStructureDefinition(String n) {
		name = n;
		envIdToDefinition = new Hashtable();
		v_env_ids = new Vector(0);
	}

	public String getName() {
		return name;
	}

	public void register(String envId, String objectId) {
		environmentDefinition envDef = null;
		if (envIdToDefinition.containsKey(envId)) {
			envDef = (environmentDefinition) envIdToDefinition.get(envId);
		} else {
			envDef = new environmentDefinition(envId);
			envIdToDefinition.put(envId, envDef);
			// v_env_ids keeps environment ids in first-registration order for getEnvIds, since the
			// Hashtable keeps no order.
			v_env_ids.addElement(envId);
		}
		envDef.register(objectId);
	}

	public String[] getEnvIds() {
		String[] res = new String[v_env_ids.size()];
		v_env_ids.copyInto(res);
		return res;
	}

	public environmentDefinition getEnvironmentDefinition(String envId) {
		return (environmentDefinition) envIdToDefinition.get(envId);
	}

}
