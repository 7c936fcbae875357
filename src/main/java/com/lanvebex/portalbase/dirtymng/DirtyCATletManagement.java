/*
 * Lazily creates one shared manager. It reads an implementation class name from
 * DirtyCATletManagement.properties, creates that class by reflection and forwards list queries and
 * resets to it. Any failure while loading leaves the manager deactivated with no implementation.
 * The forwarding methods then return null or do nothing instead of throwing.
 */
package com.lanvebex.portalbase.dirtymng;

import com.lanvebex.catweb.base.util.FileProperties;

/**
 * Gives access to the Dirty CATlet list through the implementation class named
 * in DirtyCATletManagement.properties.
 */

public class DirtyCATletManagement {
    
    private static DirtyCATletManagement instance = null;
    
    private DirtyCATletManagementIntf management;
    private boolean managementActivated = false;
    
    private DirtyCATletManagement() {
        super();
        try {
            FileProperties props = new FileProperties( "DirtyCATletManagement.properties");
            String classStr  = props.getProperties().getProperty("DirtyCATletManagementImpl_ClassName");
            // Class.forName(classStr).newInstance() needs a public no-argument constructor. A
            // missing property, an unknown class or a class that does not implement
            // DirtyCATletManagementIntf throws, and the catch below swallows it.
            management = (DirtyCATletManagementIntf) ( Class.forName(classStr).newInstance() );
            // Set last, so it is true only when construction and the cast both succeeded.
            managementActivated = true;
        } catch (Exception e) {
            // management stays deactivated
        }
    }
    /** 
     * static getInstance to have only one Management instance by portal
     * @return current instance
     */
    public static DirtyCATletManagement getInstance() {
        if (instance == null ) {
            instance = new DirtyCATletManagement();
        }
        return instance;
    }
    /**
     * Used to know if the DirtyCATletManagment implementation has been correctly loaded
     * @return is DirtyCATletManagement loaded
     */
    public boolean isManagementActivated() {
        return managementActivated;
    }
    /**
     * return every Dirty CATlet known by the implementation
     * @return all defined DirtyCATlet 
     */ 
    public DirtyCATletInfo[] getAllDirtyCATlet() {
        // Callers must handle null. It is returned when loading failed, apart from whatever the
        // implementation itself returns.
        if (management == null) return null;
        return management.getAllDirtyCATlet();
    }
    /**
     * Reset the Dirty CATlet list
     */
    public void resetDirtyCATletList() {
        if (management != null) {
            management.resetDirtyCATletList();
        }
    }
}
