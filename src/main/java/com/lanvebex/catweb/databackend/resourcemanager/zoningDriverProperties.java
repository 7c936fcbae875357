/*
 * Loads a properties file and builds a table from object type to driver id, taking the group count
 * from key "group" and each pair from group.N.object_id and group.N.driver_id.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.ExtendedProperties;
import com.lanvebex.catweb.base.util.Trace;

import java.io.IOException;
import java.util.Hashtable;

public class zoningDriverProperties
{
	private static Trace	trace=Trace.getInstance("Casta.Browser");
	Hashtable	TypeToZoningDriver=new Hashtable();
	private ExtendedProperties      properties = null;
	private int			numberOfGroups = 0;

	/**
	 * A load failure is rethrown as an IOException naming the path, with a stack trace printed
	 * only when tracing is active.
	 */
	public zoningDriverProperties(String propertiesFilePath) throws java.io.IOException
	{
		if (properties == null) 
		{
			try { properties = new ExtendedProperties(propertiesFilePath); } 
			catch (java.io.IOException e) 
			{ 
				if (trace.getActive()) 
				{
					e.printStackTrace();
				}
				throw new java.io.IOException("zoningDriverProperties properties : "+propertiesFilePath+" not found"); }
			populateList();	
		}
	}
	private void populateList ( )
	{
		String	prefix2 = new String("group");
		
		numberOfGroups = properties.getIntProperty(prefix2);
	
		for (int i= 0; i<numberOfGroups; i++)
		{
			String	prefix = new String (prefix2+"."+i+".object_id");

			String	objectType = properties.getProperty (prefix);

			prefix = new String (prefix2+"."+i+".driver_id");

			String	driverId = properties.getProperty (prefix);
			
			// Groups missing either key are skipped; a repeated object type keeps the later driver
			// id.
			if( driverId != null && objectType != null ) 	TypeToZoningDriver.put( objectType,  driverId) ;

		}			
	}
	/**
	 * Returns the table itself, not a copy.
	 */
	public Hashtable getTypeToZoningDriver()
	{
		return TypeToZoningDriver;
	}
	
}
