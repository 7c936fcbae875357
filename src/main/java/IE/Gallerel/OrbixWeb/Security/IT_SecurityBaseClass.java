package IE.Gallerel.OrbixWeb.Security;

import org.omg.CORBA.Environment;

/**
 * Contract for a pluggable security implementation; OrbixSecurityInterface holds one instance set
 * through setInstance and forwards every static call to it. Most operations take a CORBA
 * Environment so errors can be reported through it rather than thrown.
 */
public interface IT_SecurityBaseClass
{
    /**
     * Initialises Security Service in context of Orbix
     * @exception Exception as implementation specific
     */
    void initialise();

    /**
     * Initialises Security Service on a Server basis with environment
     * @exception Exception as implmentation specific
     */
    void initialiseServer(String the_server_classname, Environment ev);

    /**
     * Assign the current security context for the current request from the Thread
     * @exception Exception as implementation specific
     */
    void setRequestCurrentFromThread(int request_id, int thread_id);

    /**
     * Resolve and return the security credentials for the current context
     * @exception Exception as implementation specific
     */
    org.omg.CORBA.Object resolve_current(Environment ev);

    /**
     * Authenticate the user name and password to obtain the security
     * credentials for the user.
     * @param user_name user name
     * @param password of user
     * @param ev Environment object
     * @return true if user is authenticated
     * @exception Exception as implementation specific
     */
    boolean login(String user_name, String password, Environment ev);

    /**
     * Moves security context from one request to another
     * @param request_id Request id from which Security Current for Request will be passed
     * @param ev Environment object
     * @exception Exception as implementation specific
     */
    void moveSecurityCurrent(int request_id, Environment ev);

    /**
     * Copies security context from one request to another
     * @param request_id Request id from which Security Current for Request will be copied
     * @param ev Environment object
     * @exception Exception as implementation specific
     * @Todo Check to see if this operation is actually redundant - what is the difference
     * between the copySecurityCurrent and moveSecurityCurrent
     */
    void copySecurityCurrent(int request_id, Environment ev);

    /**
     * Returns Security Service product code
     * @param request_id Request id for Security Current from which
     * product code is obtained
     * @return Security Service product code as string
     * @exception Exception as implementation specific
     */
    String  product_code(int request_id);

    /**
     * Returns Security Service product version information
     * @return Product version info as string
     * @exception Exception as implementation specific
     */
    String  printVerInfo();
}
