package com.lanvebex.portalbase.dirtymng;

/**
 * Used by the Dirty CATlet Manager to retrieve informations about CATlets
 */
public interface DirtyCATletManagementIntf {
    /**
     * return every Dirty CATlet
     * @return all defined DirtyCATlet 
     */
    public DirtyCATletInfo[] getAllDirtyCATlet();
    /**
     * Reset the Dirty DirtyCATlet list
     */
    public void resetDirtyCATletList();
}
