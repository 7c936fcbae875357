/*
 * Stands in for IE.Gallerel.OrbixWeb._CORBA of the OrbixWeb runtime, which the tree uses but does
 * not hold: the process-wide default ORB (_CORBA.Orbix), the GIOP magic, the version strings, two
 * shared TypeCodes and the protocol and activation handlers.
 */
package IE.Gallerel.OrbixWeb;

import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.Protocol;
import IE.Gallerel.OrbixWeb.Features.ActivationHandler;
import IE.Gallerel.OrbixWeb.IIOP.IIOPProt;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixProt;

import org.omg.CORBA.TCKind;

public class _CORBA
{
    /**
     * The default ORB: the first ORB created in this process (by ORB.init with the ORBClass
     * IE.Gallerel.OrbixWeb.CORBA.ORB), until it is cleared. Null before that.
     */
    public static ORB Orbix;

    /** The four bytes that open every GIOP message. */
    public static final byte[] magic = { (byte) 'G', (byte) 'I', (byte) 'O', (byte) 'P' };

    public static final String _ORBIX_VERSION = "OrbixWeb 3.1";

    public static final String _ORBIX_ACTIVATOR_VERSION = "Activator 3.1";

    /** Start size of the buffer a TypeCode encapsulation is written into. */
    public static final int IT_IIOP_TC_ENCAP_SIZE = 256;

    public static final org.omg.CORBA.TypeCode _tc_Object =
        new IE.Gallerel.OrbixWeb.CORBA.TypeCode(TCKind.tk_objref);

    public static final org.omg.CORBA.TypeCode _tc_boolean =
        new IE.Gallerel.OrbixWeb.CORBA.TypeCode(TCKind.tk_boolean);

    private static final Protocol iiopProt = new IIOPProt();

    private static final Protocol orbixProt = new OrbixProt();

    private static ActivationHandler activationHandler;

    public static Protocol getIIOPProtocolHandler()
    {
        return iiopProt;
    }

    public static Protocol getOrbixProtocolHandler()
    {
        return orbixProt;
    }

    public static void setActivationHandler(ActivationHandler handler)
    {
        activationHandler = handler;
    }

    /**
     * Returns the handler that reads the activation environment a daemon gave this process. Without
     * one set, the launch details are read from the ORB's configuration (IT_ACT_* items), which the
     * Java daemon passes to the servers it starts.
     */
    public static ActivationHandler getActivationHandler(final ORB orb)
    {
        if (activationHandler != null)
            return activationHandler;
        return new ActivationHandler() {
            private String item(String key)
            {
                String v = orb.getConfigItem(key);
                return (v == null || v.length() == 0) ? null : v;
            }
            public String getServerComms()   { return item("IT_ACT_SERVER_COMMS"); }
            public String getServerCode()    { return item("IT_ACT_SERVER_CODE"); }
            public String getServerPort()    { return item("IT_ACT_SERVER_PORT"); }
            public String getServerName()    { return item("IT_ACT_SERVER_NAME"); }
            public String getServerPid()     { return item("IT_ACT_SERVER_PID"); }
            public String getMarkerPattern() { return item("IT_ACT_MARKER_PATTERN"); }
            public String getMarkerName()    { return item("IT_ACT_MARKER_NAME"); }
            public String getActPolicy()     { return item("IT_ACT_POLICY"); }
            public String getWellKnownPort() { return item("IT_ACT_WELL_KNOWN_PORT"); }
            public String getIIOPPort()      { return item("IT_ACT_IIOP_PORT"); }
            public String getMethodName()    { return item("IT_ACT_METHOD_NAME"); }
        };
    }
}
