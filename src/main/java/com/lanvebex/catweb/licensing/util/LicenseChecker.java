package com.lanvebex.catweb.licensing.util;

import com.lanvebex.catweb.base.catlet.model.CATLicenseCheckerORB;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

/**
 * Products authorization checker. <BR>
 * Provides static methods to test if some products are
 * authorized in the running environment.
 *
 */
public class LicenseChecker
{
    // Members
    // -------
    private static Trace trace = Trace.getInstance("LicenseChecker");
    private static final String defaultCXshell = "runServerCX";
    /**
     * These arguments are passed only when a new server has to be launched.
     */
    private static final String[] defaultCXargs = 
    {
        "-Visibility", "0"
    };

    /**
     * Checks if a product is allowed to run.
     * @param pProductName The name of the product
     * @return true if the product is authorized
     */
    public static boolean IsProductAuthorized(String pProductName)
    {
        // Try to resolve the authentication server in order to launch a ServerCX
        String authServerAddress = ServerAuthenticationServices.getAuthenticationHost()
                                    + ":" + ServerAuthenticationServices.getAuthenticationPort();
        String authClientID = ServerAuthenticationServices.getAuthenticationClientID();
        
        String sessionID = ServerConnectionServices.isServerLaunched(defaultCXshell,
                                                                     authServerAddress,
                                                                     authClientID);
        // A server already running for this shell, authentication address and client ID is reused;
        // a new one is launched only when none is found.
        if (sessionID == null)
        {
            sessionID = ServerConnectionServices.launchServer(defaultCXshell,
                                                              defaultCXargs,
                                                              authServerAddress,
                                                              authClientID);
            if (sessionID == null)
            {
                trace.println("Can't launch serverCX");
                // Failure to obtain a session reads as "not authorized", the same false value as a
                // real refusal.
                return false;
            }
            else
            {
                // A freshly launched server is connected before use; a server found through
                // isServerLaunched is used without calling connectServer here.
                ServerConnectionServices.connectServer(sessionID,authServerAddress);
            }
        }
        
        // The authentication server address also serves as the license server address for the
        // remote lookup.
        return IsProductAuthorized(pProductName,sessionID,authServerAddress);
    }

    /**
     * Checks if a product is allowed to run.
     * @param pProductName The name of the product
     * @param pSessionID The session ID of the server running the License Server
     * @param pLicenseServerAddress The host:port string of the License Server
     * @return true if the product is authorized
     */
    public static boolean IsProductAuthorized(String pProductName,
                                              String pSessionID,
                                              String pLicenseServerAddress)
    {
        short returnCode;
        
        // Get the LicenseCheckerORB
        CATLicenseCheckerORB licenseCheckerORB = getLicenseCheckerORB(pSessionID,pLicenseServerAddress);
        // With no license checker object resolved, the answer is false without any remote call.
        if (licenseCheckerORB == null)
            return false;
        
        try
        {
            // Call the IsProductAuthorized method
            ShortHolder returnCodeHolder = new ShortHolder();
            // The product name goes through the CORBA string conversion before the remote call.
            returnCode = licenseCheckerORB.IsProductAuthorized(CorbaServices.convertStringToCorbaString(pProductName),returnCodeHolder);
            // Both the call's return value and the holder's out value must be zero for
            // authorization; any nonzero value from either means refusal.
            if ((returnCode != 0) || (returnCodeHolder.value != 0))
                return false;
            else
                return true;
        }
        catch (SystemException e)
        {
            // Cannot get the return code.
            // In order to be on the safe side, considers that the product is not authorized
            trace.println("Call to CATLicenseCheckerORB.IsProductAuthorized method failed");
            // A CORBA system failure is treated as a refusal, so callers never see an exception
            // from this method.
            return false;
        }
    }

    /**
     * Requests a product.
     * @param pProductName The name of the requested product
     * @param pProductParameter The productParameter
     * @return true if the product is authorized
     */
    public static boolean RequestProduct(String pProductName,
                                         String pProductParameter)
    {
        // Try to resolve the authentication server in order to launch a ServerCX
        String authServerAddress = ServerAuthenticationServices.getAuthenticationHost()
                                    + ":" + ServerAuthenticationServices.getAuthenticationPort();
        String authClientID = ServerAuthenticationServices.getAuthenticationClientID();
        
        String sessionID = ServerConnectionServices.isServerLaunched(defaultCXshell,
                                                                     authServerAddress,
                                                                     authClientID);
        // Same find-or-launch sequence as IsProductAuthorized: reuse a running server, otherwise
        // launch and connect.
        if (sessionID == null)
        {
            sessionID = ServerConnectionServices.launchServer(defaultCXshell,
                                                              defaultCXargs,
                                                              authServerAddress,
                                                              authClientID);
            if (sessionID == null)
            {
                trace.println("Can't launch serverCX");
                return false;
            }
            else
            {
                ServerConnectionServices.connectServer(sessionID,authServerAddress);
            }
        }
        
        // The authentication address doubles as the license server address here as well.
        return RequestProduct(pProductName,pProductParameter,sessionID,authServerAddress);
    }

    /**
     * Requests a product.
     * @param pProductName The name of the product
     * @param pProductParameter The productParameter
     * @param pSessionID The session ID of the server running the License Server
     * @param pLicenseServerAddress The host:port string of the License Server
     * @return true if the product is authorized
     */
    public static boolean RequestProduct(String pProductName,
                                         String pProductParameter,
                                         String pSessionID,
                                         String pLicenseServerAddress)
    {
        short returnCode;
        
        // Get the LicenseCheckerORB
        CATLicenseCheckerORB licenseCheckerORB = getLicenseCheckerORB(pSessionID,pLicenseServerAddress);
        if (licenseCheckerORB == null)
            return false;
        
        try
        {
            // Call the RequestProduct method
            ShortHolder returnCodeHolder = new ShortHolder();
            // The product parameter is converted to a CORBA string in the same way as the name.
            returnCode = licenseCheckerORB.RequestProduct(CorbaServices.convertStringToCorbaString(pProductName),
                                                          CorbaServices.convertStringToCorbaString(pProductParameter),
                                                          returnCodeHolder);
            // As with IsProductAuthorized, success needs a zero return value and a zero out value
            // together.
            if ((returnCode != 0) || (returnCodeHolder.value != 0))
                return false;
            else
                return true;
        }
        catch (SystemException e)
        {
            // Cannot get the return code.
            // In order to be on the safe side, considers that the product is not authorized
            trace.println("Call to CATLicenseCheckerORB.RequestProduct method failed");
            // A failed remote call yields false, so the request counts as not granted.
            return false;
        }
    }
    
    /**
     * Gets the LicenseCheckerORB instance of the License Server.
     * @param pSessionID The session ID of the server running the License Server
     * @param pLicenseServerAddress The host:port string of the License Server
     * @return The license checker ORB if it is found, null otherwise
     */
    private static CATLicenseCheckerORB getLicenseCheckerORB(String pSessionID,
                                                             String pLicenseServerAddress)
    {
        // Resolve the LicenseCheckerORB
        CATLicenseCheckerORB result = (CATLicenseCheckerORB) ServerConnectionServices.resolveCorbaObject(pSessionID,
                                                                                                         pLicenseServerAddress,
                                                                                                         "com.lanvebex.catweb.base.catlet.model.CATLicenseCheckerORB");
        // A null result is only traced; callers must check for null and they return false in that
        // case.
        if (result == null)
            trace.println("Can't find CATLicenseCheckerORB object on "
                          + pLicenseServerAddress);
        
        return result;
    }
}
