package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDL;
import com.lanvebex.catweb.base.catlet.model.CATGetEnvORB;
import com.lanvebex.catweb.base.catlet.model.CATGetEnvORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;

import java.util.Hashtable;

/**
 * Utility service to get the environment of a server manager.
 * It is a singleton. Only one instance of this class can exist at a time.
 * To obtain a reference to it,
 * <code><pre>
 *     CATGetV5ServerEnv catgetv5serverenv = CATGetV5ServerEnv.getInstance() ;
 * </pre></code>
 *
 * <b>Role</b>: This service allows the caller to get the environment of the authentication server.
 */
public class CATGetV5ServerEnv
{
    //-- The instance of the CATGetV5ServerEnv
    // ------------------------------------
    private static CATGetV5ServerEnv instance;

    //-- The cache of server values
    // ------------------------------------
    // the keys of this map are the environment names followed by the server host, as a string for
    // the authentication server and as a list for a launched server
    private static Hashtable cache;

    //-- Tracing service
    // ---------------
    private Trace trace = null;

    /**
     * Every construction replaces the static cache and instance, so building a second object
     * discards all cached values.
     */
    CATGetV5ServerEnv()
    {
        trace = Trace.getInstance("CATGetV5ServerEnv");

        // Initialize the cache
        cache = new Hashtable();

        // build the unique instance of this class
        instance = this;
    }

    //-----------------------------------------------------------------
    // Public functions
    //-----------------------------------------------------------------

    /**
     * Returns the instance of the CATGetV5ServerEnv.
     *
     * @return the CATGetV5ServerEnv service object
    */
    public static CATGetV5ServerEnv getInstance()
    {
        // This lazy creation is not synchronized; two threads calling it at once may each build an
        // object.
        if (instance==null)
            instance = new CATGetV5ServerEnv();

        return instance;
    }

    /**
     * Gets the environment of the current authentication host.
     *
     * @param envName The name of the environment you want to get.
     * @return The value of the environment, <i>null</i> if none
     */
    public String getEnv(String envName)
    {
        trace.println("getEnv : "+envName);

        if (envName==null)
            return null ;

        // get the authentication serveur
        // -----------------------------
        String authenticationHost = ServerAuthenticationServices.getAuthenticationHost();
        int authenticationPort = ServerAuthenticationServices.getAuthenticationPort();

        // The key is the name followed directly by the host, with no separator, so "AB"+"host" and
        // "A"+"Bhost" share one entry; the port is not part of it.
        String key = envName + authenticationHost ;
        String environmentValue = (String) cache.get(key);

        // A cached value is returned without contacting the server again, so it stays until the
        // process ends. Only non-null values are ever cached.
        if (environmentValue != null)
            return environmentValue;

        trace.println("... this envName is not in cache so search it on the server");

        // try to connect the authentication server manager
        // ------------------------------------------------
        CorbaConnectionHandler ch = CorbaConnectionHandler
                                      .get(authenticationHost+":"+authenticationPort);

        // A missing connection handler or server manager yields null and nothing is cached, so the
        // next call tries the server again.
        if (ch == null)
            return null;

        // try to connect the server commander
        // -----------------------------------
        CATAdminServerManagerIDL server_manager = ch.connectServerManager();

        if (server_manager == null)
            return null;

        // get the environment value on the server
        // ---------------------------------------
        try
        {
            // Only CORBA system exceptions are caught here; the failure is traced and turned into
            // null.
            environmentValue = server_manager.getEnvironmentVariable(envName) ;
        }
        catch (org.omg.CORBA.SystemException obj_err)
        {
            trace.println("Cannot get value of "+envName);

            if (trace.getActive())
                obj_err.printStackTrace();

            return null ;
        }

        trace.println("Get env: "+envName+"="+environmentValue);

        if (environmentValue != null)
            cache.put(key, environmentValue);

        return environmentValue ;
    }

    /**
     * Gets the environment of a specify server manager.
     *
     * @param envName The name of the environment you want to get.
     * @return The value of the environment, <i>null</i> if none
     */
    public String getCATEnv(String envName)
    {
        String serverName = CommonSupport.getServerHost();
        // A null result means no launched server for this client, so the lookup falls back to the
        // authentication host.
        String serverLaunched = ServerConnectionServices.
                                    isServerLaunched( "runServerSetting", serverName,
                                                      CommonSupport.getClientId() ) ;

        // no server launched, just the V5Server
        // -------------------------------------
        if (serverLaunched == null)
            return getEnv(envName);

        return getCATEnv(envName, serverLaunched, serverName);
    }

    /**
     * Gets the environment of a specify server manager.
     *
     * @param envName The name of the environment you want to get.
     * @param serverLaunched the name of the launched server.
     * @param serverName The name of the server.
     *
     * @return The value of the environment, <i>null</i> if none
    */
    public String getCATEnv(String envName, String serverLaunched, String serverName)
    {
        CATGlobalFactoryIDL globalFactory = null ;
        org.omg.CORBA.Object referenceObject = null;

        // __________________________________________________________________
        //
        // __ Obtain the CATGlobalFactoryIDL corba interface
        // __ used to create others corba objects, like CATGetEnvORB.
        // __________________________________________________________________

        // the corba name of the launched server always starts with ":"
        String corbaName = serverLaunched ;
        // A name that does not start with ":" gets one prepended, e.g. "srv" becomes ":srv";
        // ":srv" is kept as it is.
        if (serverLaunched.indexOf(":") != 0)
            corbaName = ":" + serverLaunched ;

        globalFactory = ( CATGlobalFactoryIDL ) ServerConnectionServices.
                            resolveCorbaObject( corbaName, serverName,
                                                "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL" ) ;

        if ( globalFactory == null )
        {
            trace.println( "Unable to find CATGlobalFactoryIDL on server "+serverLaunched ) ;
            return null ;
        }

        //
        // Create CATGetEnvORB
        //
        CATGetEnvORB inter = null;

        try
           {
           // The factory may hand back null or a reference whose object is gone; both cases return
           // null before narrowing.
           referenceObject = globalFactory.createFactory( "CATGetEnvORBImpl", "GW0LIBCX" );

           if ((referenceObject==null) || (referenceObject._non_existent()))
           {
                trace.println("Can't create a CATGetEnvORB instance");
                return null;
           }

           inter = CATGetEnvORBHelper.narrow(referenceObject);
        }
        catch (org.omg.CORBA.SystemException obj_err)
            {
                trace.println("Cannot connect on remote server");
                if (trace.getActive()) obj_err.printStackTrace();
                return null ;
            }

        // get the environment value on the remote server
        // ----------------------------------------------
        String environmentValue = null ;
        try
           {
           // This call is outside the first try, so a failure here gets its own trace message.
           environmentValue = inter.getEnvironmentVariable(envName) ;
        }
        catch (org.omg.CORBA.SystemException obj_err)
        {
            trace.println("Cannot get value of "+envName);
            if (trace.getActive()) obj_err.printStackTrace();
            return null ;
        }

        trace.println("Get env: "+envName+"="+environmentValue);

        if (environmentValue != null)
        {
            // Values are cached under a list of envName and serverName, but this method never reads the
            // cache, so every call goes to the remote server.
            Object key = java.util.Arrays.asList(new String[] { envName, serverName }) ;
            cache.put(key, environmentValue);
        }

        return environmentValue ;
    }
}
