package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver2;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.zoningQueryCriteria;
import com.lanvebex.catweb.databackend.dataType.zoningQueryIF;

import java.util.Hashtable;

/**
 * Forwards zoning calls to the zoningQueryIF of the driver registered as "Classic VPM1".
 */
public class DataZoningManager {
	private static Trace trace = Trace
	.getInstance("Casta.Infrastructure");
	Hashtable TypeToZoningDriver = null;

	public DataZoningManager() {
		/* initialize the TypeToZoningDriver */
		TypeToZoningDriver = new Hashtable();

	}

	public void cleanup() {
		TypeToZoningDriver.clear();
		TypeToZoningDriver = null;
	}

	/**
	 * Returns an empty array when that driver has no zoningQueryIF. The Driver2 cast assumes
	 * requestforDriver returns a Driver2.
	 */
	public PELeaf[] submit(zoningQueryCriteria zqc) {

		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer
				.get("DataDriverManager");
		/* get a driver inheriting from an interface zoningQueryIF */

		Object obj = ((Driver2) ddm.requestforDriver("Classic VPM1")).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.zoningQueryIF");
		if (obj == null) 
			return new PELeaf[0];

		/* cast the object to a query interface for zoning */
		zoningQueryIF zqif = (zoningQueryIF) obj;

		/* submit it the query to the driver */
		return zqif.queryNodes(zqc);


	}
	
	
	/**
	 * Returns false when the driver offers no zoningQueryIF.
	 */
	public boolean applyFilterForRoot(zoningQueryCriteria zqc) {
		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer
				.get("DataDriverManager");
		/* get a driver inheriting from an interface zoningQueryIF */

		Object obj = ((Driver2) ddm.requestforDriver("Classic VPM1")).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.zoningQueryIF");
		if (obj == null) 
			return false;

		/* cast the object to a query interface for zoning */
		zoningQueryIF zqif = (zoningQueryIF) obj;

		/* submit it the query to the driver */
		return zqif.applyFilterForRoot(zqc);

	}
	
	
	/**
	 * Looks up the driver with getDriver rather than requestforDriver, and returns an empty table
	 * when there is no zoningQueryIF.
	 */
	public Hashtable getPredefinedZoneFor(PELeaf rootLeaf) {

		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer
				.get("DataDriverManager");
		/* get a driver inheriting from an interface zoningQueryIF */

		Object obj = ((Driver2) ddm.getDriver("Classic VPM1")).getSupportedInterface("com.lanvebex.catweb.databackend.dataType.zoningQueryIF");
		if (obj == null) 
			return new Hashtable();

		/* cast the object to a query interface for zoning */
		zoningQueryIF zqif = (zoningQueryIF) obj;

		/* submit it the query to the driver */
		return zqif.getPredefinedZoneFor(rootLeaf);

	}

	
	/**
	 * Returns "??" when the driver offers no zoningQueryIF.
	 */
	public String getUnit() {
		
		DataDriverManager ddm = (DataDriverManager) DataGlobalDirectoryServer
				.get("DataDriverManager");

		/* get a driver inheriting from an interface zoningQueryIF */
		Driver2 d2 = (Driver2) ddm.getDriver("Classic VPM1");
		
		trace.println("Driver in getUnit :"+d2);
		
		
		Object obj = d2.getSupportedInterface("com.lanvebex.catweb.databackend.dataType.zoningQueryIF");
	
		trace.println("obj in DataZoning:"+obj);
		
		if (obj == null) 
			return new String("??");

		/* cast the object to a query interface for zoning */
		zoningQueryIF zqif = (zoningQueryIF) obj;
		
		// The string is built even when tracing is off, so the driver's getUnit is called twice
		// per call.
		trace.println("ZQIF.getUnit():"+zqif.getUnit());
		
		return zqif.getUnit();


	}

}
