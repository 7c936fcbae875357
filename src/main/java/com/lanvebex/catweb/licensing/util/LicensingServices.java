package com.lanvebex.catweb.licensing.util;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.base.catlet.model.CATLicenseManagerORB;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import org.omg.CORBA.SystemException;

/**
 * Services to interact with the ServerCX License Manager. <BR>
 * This is a singleton object.
 *
 */
public class LicensingServices
{
    // Members
    // -------
    private static LicensingServices    instance;
    private CATLicenseManagerORB         licenseManagerORB;
    private Trace                       trace = Trace.getInstance("LicensingServices");
    private static final String defaultCXshell = "runServerCX";
    
    private static final String[] defaultCXargs = 
    {
        "-Visibility", "0"
    };

    // Constructor
    // -----------
    private LicensingServices() 
    {
        // Private: use getInstance()
    };

    /**
     * Returns the singleton instance of this class.
     * @return The LicensingServices object
     */
    public static LicensingServices getInstance()
    {
        // The instance is created lazily without synchronization, so concurrent first calls from
        // several threads can each build their own object.
        if (instance != null)
            return instance;
        
        instance = new LicensingServices();
        
        return instance;
    }

    /**
     * Retrieves the license manager ORB.
     * @return The license manager ORB
     */
    public CATLicenseManagerORB getLicenseManagerORB()
    {
        // If there is a current stub, check if it is still valid
        if (licenseManagerORB != null)
        {
            // A cached stub is pinged on every call; a CORBA system exception discards it so that
            // it is resolved again below.
            try
            {
                // If the stub is not valid an exception will be thrown
                _OrbixWeb.Object(licenseManagerORB)._IT_PING();
            }
            catch (SystemException e)
            {
                trace.println("The licensing stub is no more valid");
                // Clearing the field forces the resolution block below to run during this same
                // call.
                licenseManagerORB = null;
            }
        }
        
        // Try to resolve the licence manager object
        if (licenseManagerORB == null)
        {
            // Try to resolve the authentication server in order to launch a ServerCX
            String authServerAddress = ServerAuthenticationServices.getAuthenticationHost()
                                        + ":" + ServerAuthenticationServices.getAuthenticationPort();
            String authClientID = ServerAuthenticationServices.getAuthenticationClientID();
            
            String sessionID = ServerConnectionServices.isServerLaunched(defaultCXshell,
                                                                         authServerAddress,
                                                                         authClientID);
            // When no server is running for this shell, address and client ID, one is launched and
            // connected before the lookup.
            if (sessionID == null)
            {
                sessionID = ServerConnectionServices.launchServer(defaultCXshell,
                                                                  defaultCXargs,
                                                                  authServerAddress,
                                                                  authClientID);
                if (sessionID == null)
                {
                    trace.println("Can't launch serverCX");
                    // Returns null without caching anything, so the next call tries the launch
                    // again.
                    return null;
                }
                else
                {
                    ServerConnectionServices.connectServer(sessionID,authServerAddress);
                }
            }
            
            // Resolve the LicenseManagerORB
            licenseManagerORB = (CATLicenseManagerORB) ServerConnectionServices.resolveCorbaObject(sessionID,
                                                                                                   authServerAddress,
                                                                                                   "com.lanvebex.catweb.base.catlet.model.CATLicenseManagerORB");
            // A failed lookup leaves the field null, so the next call repeats the whole
            // resolution.
            if (licenseManagerORB == null)
                trace.println("Can't find CATLicenseManagerORB object on "
                              + authServerAddress);
        }
        
        return licenseManagerORB;
    }
    
    /**
     * Tests if a product is allowed to run or not.
     * @param pProductName The name of the product
     * @return true if the product is allowed to run, false otherwise
     */
    public boolean isProductAuthorized(String pProductName)
    {
        // The default is false, so a missing manager or a failed call both report the product as
        // not authorized.
        boolean authorized = false;
        CATLicenseManagerORB manager = getLicenseManagerORB();
        if (manager == null)
        {
            trace.println("Manager is null, can't test authorization of " + pProductName);
            return authorized;
        }

        try
        {
            authorized = manager.isProductAuthorized(pProductName);
        }
        catch (SystemException se)
        {
            // The CORBA failure is printed and swallowed; the method still returns false.
            se.printStackTrace();
            // Nothing to do here, we keep default authorized = false
        }
        trace.println("Is product " + pProductName + " is authorized: " + authorized);
        
        return authorized;
    }
}
