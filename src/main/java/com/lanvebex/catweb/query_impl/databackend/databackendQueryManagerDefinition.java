/*
 * Builds a table of QueryDriverDefinition objects, keyed by driver name, from a query descriptor
 * definition. Whole drivers get every type from getAllTypeFor. Drivers that appear only in the
 * descriptor's type-to-driver map get just those types, each fetched with getTypeByUuid in the
 * "default" environment. registerType creates a QueryObjDefinition per type and groups
 * multi-environment types under one QueryEnvDefinition per environment. It keeps no reference to
 * these; only their constructors receive the driver and environment definitions. Any exception
 * stops the work, and the drivers built so far are returned.
 */
package com.lanvebex.catweb.query_impl.databackend;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.commonQuery.structure.QueryDriverDefinition;
import com.lanvebex.catweb.commonQuery.structure.QueryEnvDefinition;
import com.lanvebex.catweb.commonQuery.structure.QueryObjDefinition;
import com.lanvebex.catweb.databackend.dataType.PEType;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class databackendQueryManagerDefinition
{

	private static Trace trace = Trace.getInstance("QUERY_DatabackendImpl");

	private String definition = null;
	
	public databackendQueryManagerDefinition(String definition)
	{ 
		super(); 
		this.definition = definition; 
		trace.println("databackendQueryManagerDefintion Manager constructor"); 
	}

	public Hashtable getDriversDefinition()
	{
		long t0 = System.currentTimeMillis();
		Hashtable drivers = new Hashtable();
		try
		{
			queryDescriptorProperties driver_desc = new queryDescriptorProperties(definition);
			String[] whole_drivers = driver_desc.getWholeDrivers();
			DataDriverManager resman = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
			
			if(whole_drivers!=null)
			{
				for(int ii = 0; ii < whole_drivers.length; ii++)
				{
					trace.println("databackendQueryManagerDefinition whole_drivers["+ii+"]:"+whole_drivers[ii]);
					// A whole driver listed twice is processed once.
					if(!drivers.containsKey(whole_drivers[ii]))
					{
						QueryDriverDefinition QDD = new QueryDriverDefinition(
								whole_drivers[ii]);
						returnValue returnValue = resman.getAllTypeFor(whole_drivers[ii], null);
						PEType[] types = new PEType[0];
						// If the type listing fails, the driver is still registered, with no
						// types.
						if (returnValue.getErrorCode() == 0)
							types = (PEType[]) returnValue.getReturnValues();
						registerType(types, QDD);
						drivers.put(whole_drivers[ii], QDD);
						trace.println("databackendQueryManagerDefinition registering whole_drivers["+ii+"]:"+whole_drivers[ii]);
					}
				}
			}
			
			// Inverts type→driver into driver→types. {A→d1, B→d1, C→d2} gives {d1→[A,B], d2→[C]},
			// and the order inside each list follows the Hashtable's enumeration.
			Hashtable typesToDrivers = driver_desc.getTypesToDrivers();
			Enumeration enum1 = typesToDrivers.keys();
			Hashtable drivertoTypes = new Hashtable();
			while(enum1.hasMoreElements())
			{
				String types_key = (String) enum1.nextElement();
				String driver = (String) typesToDrivers.get(types_key);
				String type = types_key;
				Vector vec = null;
				if(drivertoTypes.containsKey(driver))
					vec = (Vector) drivertoTypes.get(driver);
				else
				{
					vec = new Vector(0);
					drivertoTypes.put(driver,vec);
				}
				vec.addElement(type);
		}
			Enumeration enum2 = drivertoTypes.keys();
			while(enum2.hasMoreElements())
			{
				String driver = (String) enum2.nextElement();
				trace.println("databackendQueryManagerDefinition  drivertoType:"+driver);
				QueryDriverDefinition QDD = new QueryDriverDefinition(driver);
				// A driver already registered as a whole driver is skipped because it already
				// carries all its types. The QDD built just above is then discarded.
				if(!drivers.containsKey(driver))
				{
					Vector vec = (Vector) drivertoTypes.get(driver);
					Vector realvec = new Vector(0);
					for(int ii = 0; ii < vec.size(); ii++)
					{
						String type = (String) vec.elementAt(ii);
						returnValue returnValue = resman.getTypeByUuid(driver, new defaultUuidImpl("default",type), null);
						// Types whose lookup fails are left out, and only the first returned leaf
						// of each lookup is kept.
						if (returnValue.getErrorCode() == 0)
						{
							PEType[] chunk = (PEType[]) returnValue.getReturnValues();
							realvec.addElement(chunk[0]);
						}
					}

					PEType[] pob = new PEType[realvec.size()];
					realvec.copyInto(pob);
					registerType(pob, QDD);
					trace.println("databackendQueryManagerDefinition registering drivertoType:"+driver);
					drivers.put(driver, QDD);
				}		
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		long t1 = System.currentTimeMillis();
		trace.println("databackendQueryManagerDefinition has performed on "+this.definition+" in "+(t1-t0)+" ms");
		return (drivers);
	}

	/**
	 * Non-multi-environment types get a QueryObjDefinition with a null environment right away.
	 * Multi-environment types are first grouped by environment name, with contains() preventing
	 * the same type being added twice to one environment.
	 */
	private void registerType(PEType[] types, QueryDriverDefinition qdd)
	{
		
		Hashtable envtypes = new Hashtable();
		for (int ii = 0; ii < types.length; ii++)
		{
			if(types[ii].isMultiEnvironment())
			{
				String[] envsList = types[ii].getEnvironmentListforthisType();
				// A multi-environment type with a null environment list gets no definition at all.
				if(envsList!=null)
				{
					for(int jj = 0; jj < envsList.length; jj++)
					{
						String name = envsList[jj];
						Vector vec = null;
						if(!envtypes.containsKey(name))
						{
							vec = new Vector(0);
							envtypes.put(name,vec);
						}
						else
							vec = (Vector) envtypes.get(name);
						if(!vec.contains(types[ii]))
							vec.addElement(types[ii]);
					}
				}
			}
			else
			{
				QueryObjDefinition QOD = new QueryObjDefinition(
					types[ii].getName(), qdd, null);
				QOD.setAlias(types[ii].getAlias());
				trace.println("databackendQueryManagerDefinition PutObject:"+QOD.getName()+" on "+qdd.getName());
			}
		}
		// Each environment gets one QueryEnvDefinition and an object definition for every type
		// under it. A type listed in two environments therefore gets two object definitions.
		Enumeration enum1 = envtypes.keys();
		while(enum1.hasMoreElements())
		{
			String env = (String) enum1.nextElement();
			QueryEnvDefinition QED = new QueryEnvDefinition(env, qdd);
			Vector vec = (Vector) envtypes.get(env);
			for(int jj = 0; jj < vec.size(); jj++)
			{
				PEType type = (PEType) vec.elementAt(jj);
				QueryObjDefinition QOD = new QueryObjDefinition(
						type.getName(), qdd, QED);
				QOD.setAlias(type.getAlias());				
			}
			trace.println("databackendQueryManagerDefinition PutObject:"+QED.getName()+" on "+qdd.getName());
		}
	}
}
