/*
 * Stands in for IE.Gallerel.OrbixWeb.Features.ActivationHandler of the OrbixWeb runtime, which the
 * tree uses but does not hold: the source of the activation environment (server name, comms and
 * code protocol, ports, marker, policy) that a daemon hands to a server it launches. The tree's
 * NativeActivationHandler implements it; _CORBA supplies the one the BOA reads.
 */
package IE.Gallerel.OrbixWeb.Features;

public interface ActivationHandler
{
    String getServerComms();
    String getServerCode();
    String getServerPort();
    String getServerName();
    String getServerPid();
    String getMarkerPattern();
    String getMarkerName();
    String getActPolicy();
    String getWellKnownPort();
    String getIIOPPort();
    String getMethodName();
}
