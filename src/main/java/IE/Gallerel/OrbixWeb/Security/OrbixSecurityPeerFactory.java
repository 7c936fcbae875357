/*
 * Creates the security peer reflectively from a class name, falling back to a built-in default
 * name when none is given; both overloads synchronize on the class.
 */
package IE.Gallerel.OrbixWeb.Security;

/**
 * Factory for creation of OrbixSecurityPeer instances.
 */
public abstract class OrbixSecurityPeerFactory
{
    public static synchronized OrbixSecurityPeer getOrbixSecurityPeer()
         throws OrbixSecurityException
    {
        return getOrbixSecurityPeer( null);
    }

    public static synchronized OrbixSecurityPeer getOrbixSecurityPeer(String className)
        throws OrbixSecurityException
    {
        // Null and empty names both mean the default, so the no-argument overload always loads the
        // default class.
        if(className == null || className.length()==0)
            className = getDefaultOrbixSecurityPeerName();
        if(className != null)
       {
            try
            {
                // Needs a public no-argument constructor; any failure, including the wrong type,
                // is rethrown with the class name.
                return (OrbixSecurityPeer)Class.forName(className).newInstance();
            }
            catch(Exception e)
            {
                throw new OrbixSecurityException("OrbixSecurityPeer: " + className + " could not be instantiated " +
                "- " + e.getMessage());
            }
       }
       else
           return null;
    }

    private static String getDefaultOrbixSecurityPeerName()
    {
        return "IE.Gallerel.OrbixWeb.Security.concept5.OrbixSecurityPeerImpl";
    }
}
