package IE.Gallerel.OrbixWeb.Security.concept5;

import IE.Gallerel.OrbixWeb.Security.OrbixSecurityException;
import IE.Gallerel.OrbixWeb.Security.OrbixSecurityPeer;

import com.concept5.corba.security.globSecurity;

/**
 * This is the Concept5 implementation of the CORBA Security Service.
 */

public class OrbixSecurityPeerImpl implements OrbixSecurityPeer
{
    /**
     * Its presence on the classpath is taken to mean the Concept5 service can be used.
     */
    private final static String CONCEPT5_AVAILABLE_CLASS_NAME =
        "com.concept5.corba.security.common.Vault";
    /**
     * Null means not yet checked; the outcome is cached per peer instance.
     */
    private Boolean m_concept5_security_available = null;

    /**
     * Initialise security service with ORB
     * @exception OrbixSecurityException if the concept5 security service could not be created
     */
    public void initialiseOrbixSecurityInterface() throws OrbixSecurityException
    {
        // When the class is absent this returns quietly, so isThere still reports success.
        if(is_concept5_security_available())
            try
            {
                // The instance is discarded; its construction is what performs the set-up.
                new globSecurity();
            }
            catch(Exception e)
            {
                throw new OrbixSecurityException(
                    "Problem initialising OrbixSecurityInterface - " + e.getMessage());
            }
    }

    /**
     * Test to see if a concept5 class exists to provide security service.
     * @return concept5 security service avaialable as a boolean value
     */
    private boolean is_concept5_security_available()
    {
        if( m_concept5_security_available==null)
        {
            try
            {
                Class.forName(CONCEPT5_AVAILABLE_CLASS_NAME);
                m_concept5_security_available = new Boolean( true);
            }
            catch(ClassNotFoundException cnfe)
            {
                // Message says "returning null" but the method returns false.
                System.out.println(
                 "Concept 5 Security Service not available - Class '" +
                    CONCEPT5_AVAILABLE_CLASS_NAME + "' not found - returning null");
                m_concept5_security_available = new Boolean( false);
            }
        }
        return m_concept5_security_available.booleanValue();
    }
}
