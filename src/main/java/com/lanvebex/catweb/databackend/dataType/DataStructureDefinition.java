/*
 * Indexes per-driver structure definitions by driver id and answers which environments a driver
 * has and which object ids an environment holds. The constructor takes the caller's table and
 * captures its keys once. Lookups then chain from the driver definition to its environment
 * definition.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


public class DataStructureDefinition {
	Hashtable driverIdTodriverDataStructureDefinition=null;
	String[] drivers_id = null;
	
	public DataStructureDefinition(Hashtable inHT)
	{
		// The table is kept by reference, so later changes made by the caller show up in lookups
		// but not in drivers_id.
		driverIdTodriverDataStructureDefinition = inHT;
		Vector vector = new Vector(0);
		Enumeration enumeration = driverIdTodriverDataStructureDefinition.keys();
		// Key order follows the Hashtable's enumeration and is unspecified; an empty table gives a
		// zero-length id array.
		while (enumeration.hasMoreElements())
			vector.addElement(enumeration.nextElement());
		drivers_id = new String[vector.size()];
		vector.copyInto(drivers_id);
	}

	public String[] getDriverId()
	{ return drivers_id; }

	public driverDataStructureDefinition getDriverDataStructureDefinition(String inDriverId)
	{
	 	 return (driverDataStructureDefinition)driverIdTodriverDataStructureDefinition.get(inDriverId);
	}

	 public String[] getEnvsFor(String inDriver)
	 { return getDriverDataStructureDefinition(inDriver).getEnvIds(); }
	public String[] getObjectsFor(String inDriver, String inEnvId)
	{
		 String[] return_value = null;
		 environmentDefinition ed = getDriverDataStructureDefinition(inDriver).getEnvironmentDefinition(inEnvId);
		 // An unknown environment id gives null, whereas an unknown driver id is not guarded here.
		 if (ed!=null) return_value = ed.getObjectIds();
		 return return_value;
	 }
}
