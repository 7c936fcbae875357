/*
 * The constructor resolves the factory of the launched server from its marker and keeps the single
 * license object it creates; checkLicense and getEnvVar then delegate to it. CORBA system
 * exceptions are caught and traced, never thrown to the caller, who sees only a boolean or a
 * possibly null string.
 */
package com.lanvebex.catweb.misc.license;

import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;

import org.omg.CORBA.SystemException;

/**
 * Licence checks and user variables of the CATIA server of a client (the server its shell
 * runServerCATIA started, which the caller has launched): the license object is created by the
 * CATLicenseFactoryIDL of that server. Without a server (or on any failure of the server) no
 * licence is granted and no variable is known.
 */
public class License {

    private static Trace trace = Trace.getInstance("License");

    /**
     * Null when the factory could not be resolved or creation failed; set only by the constructor.
     */
    private CATLicenseIDL license = null;

    /** The shell of the server whose licence object is used. */
    private static final String SHELL = "runServerCATIA";

    /**
     * @param serverHost the host of the server
     * @param clientID the client ID the server was launched for
     */
    public License(String serverHost, String clientID) {
        // The marker returned for the launched server is used to resolve the factory object by its
        // interface name.
        String marker = ServerConnectionServices.isServerLaunched(SHELL, serverHost, clientID);
        try {
            org.omg.CORBA.Object factory = ServerConnectionServices.resolveCorbaObject(marker, serverHost,
                    "com.lanvebex.catweb.misc.license.CATLicenseFactoryIDL");
            // A null factory leaves license null without raising anything.
            if (factory != null)
                license = CATLicenseFactoryIDLHelper.narrow(factory).create();
        } catch (SystemException e) {
            trace.println("Cannot create the license object: " + e);
        }
        // Traced whether creation threw or the factory was missing.
        if (license == null)
            trace.println("No license object on the " + SHELL + " server of " + clientID);
    }

    /**
     * Returns true when the server grants the licence of the given code.
     */
    public boolean checkLicense(String licenseCode) {
        if (license == null)
            return false;
        try {
            // A SystemException from the remote call counts as a refusal.
            return license.checkLicense(licenseCode);
        } catch (SystemException e) {
            trace.println("License check failed: " + e);
            return false;
        }
    }

    /**
     * Returns the value of a variable of the user's environment on the server, or null.
     */
    public String getEnvVar(String varName) {
        if (license == null)
            return null;
        try {
            return license.getUserVariable(varName);
        } catch (SystemException e) {
            trace.println("Cannot read variable " + varName + ": " + e);
            return null;
        }
    }
}
