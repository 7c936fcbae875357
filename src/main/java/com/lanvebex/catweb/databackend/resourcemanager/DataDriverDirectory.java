package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.Driver;
import com.lanvebex.catweb.databackend.dataType.Driver2;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that gives an access to the registered list of drivers.
 * The drivers are read from the properties file Driver.properties and
 * gathered in Hashtables, sorted by id, type and class.
 *
 * @see DriverRequest
 */
public class DataDriverDirectory {

	Hashtable driverDictionnary = null;
	Hashtable typeTodriverDictionnary = null;
	Hashtable classTodriverDictionnary = null;

	private static Trace trace 		=Trace.getInstance("Casta.Infrastructure");
	/**
	 * Default drivers are kept per directory instance, and cleanup() does not clear them.
	 */
	private Hashtable myDefaultDriverByType = new Hashtable ();

	public DataDriverDirectory(){

		driverDictionnary = new Hashtable();
		typeTodriverDictionnary = new Hashtable();
		classTodriverDictionnary = new Hashtable();

		CDriver[] cdrivers_available = introspectingDriverProperties();
		trace.println("\n\n\n\n\n");
		// Each driver is indexed by id, type and class. The first driver seen for a type becomes
		// that type's default.
		for (int i=0;i<cdrivers_available.length;i++){

			trace.println("\t DDD / cdrivers_available["+i+"] : " +
						", id = "+cdrivers_available[i].getId() +
						", type = "+cdrivers_available[i].getType() +
						", label = "+cdrivers_available[i].getLabel() +
						", class = "+cdrivers_available[i].getClassname() );

			driverDictionnary.put(cdrivers_available[i].getId(), cdrivers_available[i]);
			registerType(cdrivers_available[i].getType(), cdrivers_available[i]);
			registerClass(cdrivers_available[i].getClassname(), cdrivers_available[i]);
		}
		trace.println("\n\n\n\n\n");
	}

	private void  registerType(String type, CDriver cdriver) {

		Vector drivers = null;

		if (typeTodriverDictionnary.containsKey(type)){
			drivers = (Vector) typeTodriverDictionnary.get(type);
		} else {
			drivers = new Vector(0);
			typeTodriverDictionnary.put(type,drivers);
			setDefaultDriver(type, cdriver);
		}
		drivers.addElement(cdriver);
	}

	private void registerClass(String classname, CDriver cdriver) {

		Vector drivers = null;

		if (classTodriverDictionnary.containsKey(classname)){
			drivers = (Vector) classTodriverDictionnary.get(classname);
		} else {
			drivers = new Vector(0);
			classTodriverDictionnary.put(classname,drivers);
		}
		drivers.addElement(cdriver);
	}

	public static DataDriverDirectory getInstance() {

		return new DataDriverDirectory();
	}

	/**
	 * Only Driver2 drivers are stopped. Afterwards the tables are null, so this instance can no
	 * longer be used.
	 */
	public void cleanup() {
		trace.println("DataDriverDirectory has been cleaned-up");
		Enumeration elements=driverDictionnary.elements();
		Driver driver = null;
		CDriver cdriver=null;
		while( elements.hasMoreElements() ){
			cdriver = (CDriver)(elements.nextElement());
			driver=cdriver.getDriver();

			if(driver instanceof Driver){
				if (driver instanceof Driver2) {
					((Driver2)driver).stop ();
				} else {
					trace.println(driver.getName()+" has not been called on stop() because level 1");
				}
				driver=null;
	         } else {
				driver=null;
	         }
		 }

		driverDictionnary.clear();
		driverDictionnary=null;
		typeTodriverDictionnary.clear();
		typeTodriverDictionnary=null;
		classTodriverDictionnary.clear ();
		classTodriverDictionnary=null;
	}

	/**
	 * Get the list of the configured CDrivers registered by the system.
	 *
	 * @return CDriver[] the array of the CDrivers registered.
	 * @see com.lanvebex.catweb.databackend.resourcemanager.CDriver
	 */
	public CDriver[] getMoniteredDriver() {

		CDriver[] returnValue = new CDriver[driverDictionnary.size()];
		Enumeration ids = driverDictionnary.keys();
		int i = 0;
		// Assumes the size does not change during the loop; otherwise nextElement() can fail.
		while( i<driverDictionnary.size() ) {
			String keys= (String) ids.nextElement();
			returnValue[i] = getMoniteredDriver(keys);
			i++;
		}
		return returnValue;
}

	/**
	 * Get the CDriver registered from its Driver Id.
	 *
	 * @param id the id of CDriver registered.
	 * @return CDriver the CDriver registered or null if not available.
	 * @see com.lanvebex.catweb.databackend.resourcemanager.CDriver
	 */
	public CDriver getMoniteredDriver(String id) {

		return (CDriver)(driverDictionnary.get(id));
}

	public Driver requestforDriver(String id) {

		trace.println("\n -----------------> requestforDriver / Driver requested  = "+id);
		// Type names and driver ids share one lookup: a type with a default driver is tried first.
		CDriver cdriver = getCDriver(id);

		if (cdriver==null) {
			trace.println("\t cdriver = null");
			return null;
		}

		trace.println("\t cdriver = "+cdriver.getLabel()+", state = "+cdriver.getState());
		// A driver that is not running is started synchronously on this thread. While its state is
		// STARTING, callers get null.
		if (cdriver.getState() == CDriver.NON_RUNNING) {
			DataDriverStarter instance = new DataDriverStarter(cdriver,this);
			instance.run();				// directly, no Thread!!!
			return cdriver.getDriver();
		} else if (cdriver.getState() == CDriver.STARTING) {
			return null;
		} else if (cdriver.getState() == CDriver.RUNNING) {
			return cdriver.getDriver();
		} else {
			return null;
		}
	}

	/**
	 * Get the ids of the drivers registered for the given type.
	 *
	 * @return String[] table of the driver ids, empty if none is available.
	 * @see #getDriverByType(String)
	 */
	public String[] requestforDriverUuidOfType(String type) {
		try{
			Vector vector 	= (Vector) typeTodriverDictionnary.get(type);
			if((vector!=null)&&(vector.size() > 0)){
				String[] uuids=new String[vector.size()];
				for(int i=0;i<vector.size();i++){
					uuids[i]=((CDriver)vector.elementAt(i)).getId();
				}
				return uuids;
			}
			else {
				return new String[0];
			}
		}
		catch(Exception e) {
			return new String[0];
		}
	}

	public synchronized String[] requestforDriverUuidImplementedByClass(String classname) {
		try{
			Vector vector 	= (Vector) classTodriverDictionnary.get(classname);
			if((vector!=null)&&(vector.size() > 0)){
				String[] uuids=new String[vector.size()];
				for(int i=0;i<vector.size();i++){
					uuids[i]=((CDriver)vector.elementAt(i)).getId();
				}
				return uuids;
			}
			else {
				return new String[0];
			}
		}
		catch(Exception e) {
			return new String[0];
		}
	}

	 /**
     * Register a instantiate driver to the driver wrapper.
     * Called back at the very end of the Driver starting method.
     *
     * @param cdriver the driver description.
     * @param driver the driver to be registered.
     * @param dstate the state of the driver.
     * @param report the report of the driver start.
     * @see DriverConfiguration
     */
    synchronized public void registrateDriver(CDriver cdriver, Driver driver, int dstate, String report) {
        trace.println("Report for"+cdriver.getId());
        trace.println(report);

		trace.println("state in the registration is"+dstate);

		// Only a running driver is attached. It becomes the type's default only when none is set
		// yet.
		if (dstate == CDriver.RUNNING) {
			trace.println("we are settinh the driver because it is running");
			cdriver.setDriver(driver);
			if (getDefaultDriver (cdriver.getType ()) == null) {
				setDefaultDriver (cdriver.getType (), cdriver);
			}
		}
		cdriver.setState(dstate);

    }


	private CDriver[] introspectingDriverProperties() {

		DriverProperties driverProperties = null;
		try{
		driverProperties = new DriverProperties("Driver.properties");
		} catch (Exception e) {
			if (trace.getActive()) e.printStackTrace();
			return new CDriver[0];
		}
		Vector v = new Vector(0);
		Vector collection_of_ids = new Vector(0);
		DriverConfiguration[] driverConfigurationArray = driverProperties.getDriverConfiguration();
		for (int i=0; i<driverConfigurationArray.length; i++) {
			CDriver[] cdriverArray = driverConfigurationArray[i].getCDriver();
			if (cdriverArray==null) 
				continue;
			for (int j=0; j<cdriverArray.length; j++) {
				// When the same id appears in several configurations, the first one wins.
				if (!collection_of_ids.contains(cdriverArray[j].getId())) {
					collection_of_ids.addElement(cdriverArray[j].getId());
					v.addElement(cdriverArray[j]);
				}
			}
		}

		CDriver[] a = new CDriver[v.size()];
		v.copyInto(a);

		return a;
	}

    public void stop(String id){
		System.out.println("******************************************");
		System.out.println("Stopping "+id);
		CDriver cdriver=getCDriver(id);
		if(cdriver!=null){
			Driver driver = cdriver.getDriver();
			if(driver instanceof Driver2){
				((Driver2)driver).stop();
			}
			// Marked NON_RUNNING, so the next request for this id restarts the driver.
			cdriver.setState(CDriver.NON_RUNNING);
			cdriver.setDriver(null);
		}
		System.out.println("******************************************");
	}

	/**
	 * Get the running Driver registered under the given id or type, without starting it.
	 *
	 * @param id the driver id or type name.
	 * @return Driver the running driver, or null if none is running.
	 * @see #requestforDriver(String)
	 */
	public Driver getDriver(String id) {
		CDriver cdriver = getCDriver(id);
		if (cdriver == null)
			return null;
		return cdriver.getDriver();
	}

	public CDriver getCDriver(String id) {
		CDriver returnValue = getDefaultDriver(id);
		if (returnValue == null)
			returnValue = (CDriver) driverDictionnary.get(id);
		return returnValue;
	}

	/**
	 * Get the different available Type of driver registered in the directory.
	 *
	 * @return String[] table of all the different driver types available.
	 * @see #getDriverByType(String)
	 */
	public String[] getDriverTypes() {

		String[] returnValue = new String[typeTodriverDictionnary.size()];
		Enumeration types = typeTodriverDictionnary.keys();
		int i = 0;
		while( types.hasMoreElements() ) {
			returnValue[i] = (String) types.nextElement();
			trace.println(" getDriverTypes() / returnValue["+i+"] = "+returnValue[i]);
			i++;
		}
		return returnValue;
	}

	/**
	 * Get an array of registered CDriver of the requested type.
	 *
	 * @return CDriver[] table of the CDriver for the given type. Retrun null if not available.
	 * @param aDriverType the driver type for which description is requested.
	 * @see com.lanvebex.catweb.databackend.resourcemanager.CDriver
	 */
	public CDriver[] getDriverByType(String aDriverType) {

		CDriver[] returnValue = null;
		trace.println(" getDriverByType(aDriverType) / aDriverType = "+aDriverType);

		Vector allCdrivers = (Vector) typeTodriverDictionnary.get(aDriverType);
		if ((allCdrivers == null) || (allCdrivers.size() <= 0)) {
			return returnValue;
		} else {
			returnValue = new CDriver[allCdrivers.size()];
			for (int i=0; i<allCdrivers.size(); i++) {
				returnValue[i] = (CDriver) allCdrivers.elementAt(i);
				trace.println(" getDriverByType(aDriverType) / returnValue["+i+"] = "+returnValue[i].getLabel());
			}
		}
		return returnValue;
	}

	public void setDefaultDriver(String aTypeName, CDriver aDriver) {
		trace.println("\n DDM / setDefaultDriver: Type = "+aTypeName+", Driver = "+aDriver);
			
		if (aTypeName!=null) {
			if (aDriver==null) {
				Vector allCdrivers = (Vector) typeTodriverDictionnary.get(aTypeName);
				// With a null driver, the first registered driver of the type becomes the default.
				// This fails if the type has never been registered.
				myDefaultDriverByType.put(aTypeName,allCdrivers.elementAt(0));
				trace.println(" DDM / Default Driver = "+((CDriver)allCdrivers.elementAt(0)).getLabel());
			} else {
				myDefaultDriverByType.put(aTypeName,aDriver);
				trace.println(" DDM / Default Driver = "+aDriver.getLabel());
			}
		}
	}

	public CDriver getDefaultDriver(String aTypeName) {
		CDriver returnValue = null;

		if (aTypeName!=null) {
			returnValue = (CDriver) myDefaultDriverByType.get(aTypeName);
		}
		trace.println(" DDM / getDefaultDriver = "+aTypeName+", label = "+((returnValue!=null)?returnValue.getLabel():"null")+", driver = "+returnValue);
		return returnValue;
	}

	public boolean isActive(Driver aDriver) {
		boolean returnValue = false;

		// The driver's name is used as its type; it is active only when one of that type's entries
		// holds this same instance.
		CDriver[] drivers = getDriverByType(aDriver.getName());

		if (drivers!= null) {
			trace.println(" aDriver = "+aDriver);
			for (int i=0; i<drivers.length; i++) {
				trace.println(" drivers["+i+"].getDriver() = "+drivers[i].getDriver());
				returnValue = (drivers[i].getDriver()==aDriver);
				if (returnValue)
					break;
			}
		}
		return returnValue;
	}

}
