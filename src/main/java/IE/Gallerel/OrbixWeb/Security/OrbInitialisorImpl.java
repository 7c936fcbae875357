/*
 * Hooks the security service into ORB start-up: init initialises it, then binds its resolved
 * current object to the ORB under the pseudo name "SecurityService".
 */
package IE.Gallerel.OrbixWeb.Security;

import IE.Gallerel.OrbixWeb.CORBA.Environment;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.Features.OrbInitialisor;

public class OrbInitialisorImpl implements OrbInitialisor
{
    /**
     * OrbInitialisor
     */
    public boolean init (ORB orb)
    {
        OrbixSecurityInterface.initialise();

        // Throws NO_IMPLEMENT when no service could be registered, so nothing gets bound.
        org.omg.CORBA.Object current =
            OrbixSecurityInterface.resolve_current(new Environment());
        orb.initService().bindPseudo("SecurityService", current);

        return true;
    }

    /**
     * OrbInitialisor
     */
    public boolean shutdown (ORB orb)
    {
        return true;
    }

    /**
     * OrbInitialisor
     */
    public String getVersionInfo(ORB orb)
    {
        return OrbixSecurityInterface.printVerInfo();
    }
}
