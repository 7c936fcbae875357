/*
 * Registration hook that starts a security implementation or throws on failure.
 */
package IE.Gallerel.OrbixWeb.Security;

public interface OrbixSecurityPeer {
    public void initialiseOrbixSecurityInterface() throws OrbixSecurityException;
}
