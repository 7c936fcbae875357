/*
 * Hands out one ECOModel for the whole process, taken lazily from a static ECOModelFactory and
 * registered once with the global Hookup as a publisher. The static getters for marker, host and
 * client ID read the factory's fields, not this class's instance fields. All static methods are
 * synchronized on the class, so the first-use check and registration in getECOModel cannot run
 * twice at the same time.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.event.Hookup;

public class ECOStaticModel {

    /**
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     * 
     * Data members
     * 
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     */

    private static ECOModel ecoModel = null;

    private String marker = null;

    private String host = null;

    private String clientID = null;

    public static final String emptyString = new String();

    /**
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     * 
     * Static members
     * 
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     */
    private static ECOModelFactory ecoModelFactory = new ECOModelFactory();

    /**
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     * 
     * Local methods
     * 
     * ********************************************************************************
     * ********************************************************************************
     * ********************************************************************************
     */

    public static synchronized ECOModel getECOModel() {
        if (ecoModel == null) {
            // Copies the factory's model; if the factory has not set it yet, this stays null and
            // the next call checks again.
            ecoModel = ecoModelFactory.ecoModel;
            // The result is discarded; the call runs before addPublisher on every attempt while
            // the model is still null.
            Hookup.getGlobalHookup();
            // If the factory's model is null nothing is registered and a later call tries again.
            if (ecoModel != null)
                Hookup.addPublisher(ecoModel);
        }
        // Returns null for as long as the factory's model is null.
        return ecoModel;
    }

    /**
     * Reads the factory's current value on each call, so a change made in the factory shows here
     * at once.
     */
    public static synchronized String getMarker() {
        return ecoModelFactory.marker;
    }

    public static synchronized String getHost() {
        return ecoModelFactory.host;
    }

    public static synchronized String getClientID() {
        return ecoModelFactory.clientID;
    }
}
