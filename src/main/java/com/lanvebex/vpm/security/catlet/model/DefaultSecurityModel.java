package com.lanvebex.vpm.security.catlet.model;

import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Locale;

/**
 * Default VPM model.
 * This implementation launches the VPM server and binds the marker used for
 * the communications.
 */
public abstract class DefaultSecurityModel extends Model {
    /**
     * Shared static state: every model overwrites it with the most recent launch marker.
     */
    private static String currServerMarker;
    private static Trace trace =
            Trace.getInstance("DefaultSecurityModel");

    /**
     * Constructor.
     */
    public DefaultSecurityModel(String clientID, String serverHost) {
        super (clientID, serverHost);
    }

    /**
     * Launches the VPM server and bind the server marker.
     * This method launch the <code>runServerVPM_CXR1.sh</code> script with the
     * adequate parameter in order to start the right VPM server.
     */
    protected synchronized final String launchVPMServer() {
        // First launch the runServerVPM_CXR1 to get the marker
        // Recompute the actual country code
        Locale currLoc = java.util.Locale.ENGLISH;
        String[] arguments = new String[2];
        // Names are requested in English so the comparisons below match, whatever the user's
        // locale.
        arguments[0] = BaseLanguage.getLocale().getDisplayLanguage(currLoc);
        arguments[1] = BaseLanguage.getLocale().getDisplayCountry(currLoc);
        // Building the second following argument without calling the
        // getCountry
        if (arguments[1].length() <= 0) {
            if (0 == arguments[0].compareTo("French"))
                arguments[1] = "FRANCE";
            else if (0 == arguments[0].compareTo("English"))
                arguments[1] = "UNITED STATES";
            else if (0 == arguments[0].compareTo("German"))
                arguments[1] = "GERMANY";
            else if (0 == arguments[0].compareTo("Spanish"))
                arguments[1] = "SPAIN";
        }
        // For example, "UNITED STATES" becomes "UNITED_STATES", keeping the script argument as one
        // word.
        arguments[1] = arguments[1].replace(' ', '_');
        trace.println("DefaultSecurityModel: current server marker: "
                      + currServerMarker);
        String newServerMarker = launchServer("runServerVPM_CXR1.sh", arguments);
        currServerMarker = newServerMarker;
        trace.println("DefaultSecurityModel: new server marker: "
                      + newServerMarker);
        return newServerMarker;
    }
}
