package com.lanvebex.catweb.databackend.dataType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Main entry point to get data structure defined on the currently flow.
 */
public class DataStructureDefinition {

    Hashtable driverIdTodriverDataStructureDefinition = null;
    String[] drivers_id = null;

    public DataStructureDefinition(Hashtable driversDataStructure) {
        driverIdTodriverDataStructureDefinition = driversDataStructure;

        // The driver ids are snapshotted once here; entries later added to or removed from the
        // table are not reflected in getDriverId.
        Vector good = new Vector(0);
        Enumeration enu = driverIdTodriverDataStructureDefinition.keys();

        while (enu.hasMoreElements()) {
            good.addElement(enu.nextElement());
        }
        drivers_id = new String[good.size()];
        // copyInto needs every key to be a String, otherwise it throws ArrayStoreException.
        good.copyInto(drivers_id);
    }

    public String[] getDriverId() {
        // The internal array is returned as is, so callers changing it change what later calls
        // see.
        return drivers_id;
    }

    public driverDataStructureDefinition getDriverDataStructureDefinition(String driver_id) {

        // Returns null for an unknown driver id; getEnvsFor and getObjectsFor then fail with
        // NullPointerException.
        return (driverDataStructureDefinition) driverIdTodriverDataStructureDefinition.get(driver_id);
    }
    /**
     * Gets the declared environments for this driver. Should return all possible environments
     * candidates.
     *
     * @param driver_id the driver identifier for which the declared environments are searched.
     */
    public String[] getEnvsFor(String driver_id) {
        return getDriverDataStructureDefinition(driver_id).getEnvIds();
    }

    /**
     * Gets the declared objects for this driver and environment Should return all possible objects 
     * candidates.
     *
     * @param driver_id the driver identifier for which the declared objects are searched.
     * @param env_id the environment identifier for which the declared objects are searched.
     */
    public String[] getObjectsFor(String driver_id, String env_id) {
        // Also needs env_id to resolve to an environment definition, otherwise the chained call
        // throws.
        return getDriverDataStructureDefinition(driver_id).getEnvironmentDefinition(env_id).getObjectIds();
    }
}
