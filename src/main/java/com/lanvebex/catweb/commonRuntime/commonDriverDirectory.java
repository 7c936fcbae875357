/*
 * Maps a driver name to a driver type code for query calls. Names matching one of the portal
 * access manager's queriable drivers yield the access-model code, and all other names yield the
 * default data driver.
 */
package com.lanvebex.catweb.commonRuntime;

import com.lanvebex.catweb.accessmodel.data.QueriableDriver;
import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessManager;

public class commonDriverDirectory
{
	// Default datadriver
	public static int DATADRIVER = 1;
	// Access model driver
	public static int DRIVER_ACCESSMODEL = 2;
	
	// Query method
	public static int METHOD_QUERY = 11;

	public commonDriverDirectory()
	{

	}

	public int getTypeOfDriver(final String driverName, final int method)
	{
		if (method == METHOD_QUERY)
		{
			// This name returns the default before the access manager is consulted.
			if (driverName.equals("Classic VPM1"))
				return (DATADRIVER);
			// Check queriable drivers from the portal access manager
			final QueriableDriver[] queriableDriver = PortalAccessManager.getPortalAccessManager().getQueriableDriver();
			if (queriableDriver != null)
			{
				for (int index = 0; index < queriableDriver.length; index++)
				{
					if (driverName.equals(queriableDriver[index].getName()))
					{
						return (DRIVER_ACCESSMODEL);
					}
				}
			}
		}
		// Reached for non-query methods, a null driver list, or an unmatched name.
		return (DATADRIVER);
	}
}
