package IE.Gallerel.OrbixWeb.Features;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb._CORBA;

public class TowerJInitialisor implements OrbInitialisor {

    // Constructor
    public TowerJInitialisor() {}

/**
 * Installs the native activation handler when called for the default ORB;
 * for any other ORB the call is ignored.
 */

public boolean init(ORB orb) {
    // Identity comparison: only the default ORB instance installs the handler, so it is installed
    // just once.
    if (orb == IE.Gallerel.OrbixWeb._CORBA.Orbix)
    {
    _CORBA.setActivationHandler(new IE.Gallerel.OrbixWeb.Features.NativeActivationHandler());
    }
    else if (orb.diagOn()) {
    // Other ORBs are ignored, and this is logged only when diagnostics are on.
    orb.log("Tower/J support needs to be init'ed only once - ignoring...\n", false);
    }
    return true;
}
/**
 * Nothing to release on shutdown.
 */
public boolean shutdown(ORB orb) {
    return true;
}

public String getVersionInfo(ORB orb) {
    return "Activated Server Environment Reader for Tower/J";
}

}; // TowerJInitialisor
