package IE.Gallerel.OrbixWeb.Security;

import org.omg.CORBA.Environment;
import org.omg.CORBA.NO_IMPLEMENT;

/**
 * Factory for the initialisation of Security Service by other OrbixWeb features
 */

public abstract class OrbixSecurityInterface
{
    /**
     * Written by nothing shown; only sm_security and sm_ORB_initialised are used.
     */
    private static OrbixSecurityInterface sm_instance = null;

    private static IT_SecurityBaseClass sm_security = null;

    /**
     * Set only after initialise has run successfully on the implementation.
     */
    private static boolean sm_ORB_initialised = false;

    /**
     * Private constructor keeps the class a static-only facade.
     */
    private OrbixSecurityInterface()
    {
        // Do Nothing
    }

    // Registers Security Service
    // @Todo modify so that registration is done once on load and Factory class
    // used to return static instance of security implementation
    private synchronized static void registerSecurityService()
      throws OrbixSecurityException
    {
        // The peer is expected to call setInstance during initialisation; this method itself never
        // assigns sm_security.
        OrbixSecurityPeer osp = OrbixSecurityPeerFactory.getOrbixSecurityPeer();
        osp.initialiseOrbixSecurityInterface();
    }

    // Set instance of Security Service
    public static synchronized void setInstance (IT_SecurityBaseClass security)
    {
        // Synchronized on the class, the same lock registerSecurityService holds, so a peer
        // calling back during registration re-enters it without blocking.
        sm_security = security;
    }

    // Provides means to determine is ORB has already been initiased
    public static boolean ORB_initialised ()
    {
        // Reads without locking, so another thread may see a stale value.
        return sm_ORB_initialised;
    }

    // Check service is available, otherwise try to register it
    // The call to registerSecurityService is synchronised
    public static boolean isThere()
    {
        // Returns true once registration succeeded even if the peer never called setInstance, so
        // callers may still meet a null sm_security. The check is unlocked, so concurrent callers
        // may each register.
        if (sm_security != null)
            return true;
        else
            try
            {
                registerSecurityService();
                return true;
            }
            catch (Exception e)
            {
                System.out.println("Exception registering Security Service - " +
                                   e.getMessage());
                // Failure is only printed; each later call tries to register again.
                return false;
            }
    }

    // Initialise Security Service if present and available
    public static void initialise()
    {
        if (isThere())
        {
            sm_security.initialise();
            // Not set if initialise throws.
            sm_ORB_initialised = true;
        }
    }

    // Initialises Security Service on a Server basis with environment
    public static void initialiseServer(String the_server_classname, Environment ev)
    {
        if (isThere())
        {
            sm_security.initialiseServer(the_server_classname, ev);
        }
    }

    // Assign the current security context for the current request from the Thread
    public static void setRequestCurrentFromThread(int request_id, int thread_id)
    {
        if (isThere())
        {
            sm_security.setRequestCurrentFromThread(request_id, thread_id);
        }
    }

    // Resolve and return the security credentials for the current context
    public static org.omg.CORBA.Object resolve_current(Environment ev)
    {
        // Missing service is an error here, whereas login, product_code and printVerInfo fall back
        // to false, null and "".
        if (isThere())
            return sm_security.resolve_current(ev);
        else
            throw new NO_IMPLEMENT();
    }

    // Authenticate the user name and password to obtain the security
    // credentials for the user.
    public static boolean login(String user_name, String password, Environment ev)
    {
        if (isThere())
            return sm_security.login(user_name, password, ev);
        else
            return false;
    }

    // Moves security context from one request to another
    public static void moveSecurityCurrent(int request_id, Environment ev)
    {
        if (isThere())
            sm_security.moveSecurityCurrent(request_id, ev);
        else
            throw new NO_IMPLEMENT();
    }

    // Copies security context from one request to another
    public static void copySecurityCurrent(int request_id, Environment ev)
    {
        if (isThere())
            sm_security.copySecurityCurrent(request_id, ev);
        else
            throw new NO_IMPLEMENT();
    }

    // Returns Security Service product code
    public static String  product_code(int request_id)
    {
        if (isThere())
            return sm_security.product_code(request_id);
        else
            return null;
    }

    // Returns Security Service product version information
    public static String  printVerInfo()
    {
        if (isThere())
            return sm_security.printVerInfo();
        else
            return "";
    }
}
