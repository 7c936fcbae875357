package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.util.Enumeration;

// --------------------------------------------------------------------------
//  ENOVIVaultSessionForBrowserFactory
// --------------------------------------------------------------------------
/**
 * This class defines a factory to create Vault session objects in browser mode. 
 * It's used to communicate on Vault protocol with a Vault server (CORBA or NFS).
 * <p>
 * A Vault session can be identified by: 
 * <BR> -  Vault session OId (context OId)
 * <BR> -  Vault session name 
 * <BR> -  Server marker
 * <BR> -  Host name
 * <BR> -  Transaction master server listener port
 * <p>
 * ENOVIVaultSessionForBrowserFactory.getVaultSession methods are overloaded to 
 * get a new VaultSession or to get a VaultSession from the collection if
 * the session already exists.
 * 
 *  @see ENOVIVaultSession
 *  @see ENOVIVaultDocument
 */

public class ENOVIVaultSessionForBrowserFactory extends ENOVIVaultSessionFactory
{
//=========================================================================
//	                            S T A T I C 
//=========================================================================
    static
    {
       // Loading this subclass sets the shared browser flag for the whole process, including
       // callers that use the base factory directly.
       System.err.println("Vault session for browser activation begin.");
       // Update static variable defined in ENOVIVaultSessionFactory 
       ENOVIVaultSessionFactory._isInBrowser = true;
       System.err.println("Vault session for browser activation end.");
    }

//=========================================================================
//	                            M E T H O D S 
//=========================================================================

    /**
     * This method gets a ENOVIVaultSession class instance. 
     * The Vault session OId is retrieved from the given token provider.
     * 		
     * @param 		iTokenProvider       : Generic token provider
     * @param 		iIsTransactionMaster : Transaction master flag 
     * @return      ENOVIVaultSession object
     * @exception   ENOVIVaultError          In case of error 
     */
    public synchronized static ENOVIVaultSession getVaultSession(ServerTokenProvider iTokenProvider
                                                               , boolean             iIsTransactionMaster) 
                                                                                           throws ENOVIVaultError
    {
       // Each static method below hides the base one and forwards to it by explicit class name, so
       // the behaviour is the same as the base factory's.
       return ENOVIVaultSessionFactory.getVaultSession (iTokenProvider, 
    		                                            iIsTransactionMaster);
    }

    /**
     * This method gets a VaultSession class instance. 
     * When this method have been called for the first time,
     * VaultSessionFactory class instance and parameter instances
     * are created. After the first call, "iIsTransactionMaster" parameter
     * must have always the same value.
     * @param          iSessionOId          : SessionOId
     * @return         VaultSession object
     * @param          iIsTransactionMaster : Transaction master flag
     * @exception   ENOVIVaultError          In case of error
  */
    public synchronized static ENOVIVaultSession getVaultSession(byte []  iSessionOId
                                                               , boolean  iIsTransactionMaster) 
                                                                                        throws ENOVIVaultError
    {
       // Synchronized on this subclass and then again on the base class inside the call; both
       // locks are taken in that order.
       return ENOVIVaultSessionFactory.getVaultSession (iSessionOId,
    		                                           iIsTransactionMaster);
    }
           
    /**
     * This method gets a VaultSession class instance. 
     * Given session name, host name and port number parameters must
     * be coherent with the checkout that could be done on a user
     * session (methods: VaultSessionFactory.getSession or 
     * VaultSessionFactory.getOServerSession).
     * When this method have been called for the first time,
     * VaultSessionFactory class instance and parameter instances
     * are created. After the first call, "iIsTransactionMaster" parameter
     * must have always the same value.
     * @param          iMarker              : Transaction master server marker
     * @param          iHostName            : Transaction master host name
     * @param          iPortNumber          : Transaction master port number
     * @param          iIsTransactionMaster : Transaction master flag
     * @return         VaultSession object
     * @exception      ENOVIVaultError          In case of error     
     */
    public synchronized static ENOVIVaultSession getVaultSession(String   iMarker
                                                               , String   iHostName
                                                               , int      iPortNumber 
                                                               , boolean  iIsTransactionMaster) 
                                                                                        throws ENOVIVaultError
    {
    return ENOVIVaultSessionFactory.getVaultSession (iMarker,
    		                                    iHostName,
    		                                    iPortNumber,
    		                                    iIsTransactionMaster);
    
    }
   
    /**
     * This method gets a VaultSession class instance. 
     * Given session name, host name and port number parameters must
     * be coherent with the checkout that could be done on a user
     * session (methods: VaultSessionFactory.getSession or 
     * VaultSessionFactory.getOServerSession).
     * When this method have been called for the first time,
     * VaultSessionFactory class instance and parameter instances
     * are created. After the first call, "iIsTransactionMaster" parameter
     * must have always the same value.
     * @param         iName                : Vault session name
     * @param         iMarker              : Transaction master server marker
     * @param         iHostName            : Transaction master host name
     * @param         iPortNumber          : Transaction master port number
     * @param         iIsTransactionMaster : Transaction master flag
     * @return        VaultSession object
     * @exception     ENOVIVaultError          In case of error     
     */
    public synchronized static ENOVIVaultSession getVaultSession(String iName
                                                               , String iMarker
                                                               , String iHostName
                                                               , int    iPortNumber 
                                                               , boolean iIsTransactionMaster) 
                                                                                    throws ENOVIVaultError
    {

    	// Forwarding keeps the name-first lookup of the base factory, including creation of an
    	// unnamed-path session when the collection is null.
    	return ENOVIVaultSessionFactory.getVaultSession (iName,
    			                                      iMarker,
    			                                      iHostName,
    			                                      iPortNumber,
    			                                      iIsTransactionMaster);
    }
    
    /**
     * Gets the default Vault alias name.
     * @return     the default Vault alias name.
     */
    public synchronized static String getDefaultAliasName () throws ENOVIVaultError
    {
       return ENOVIVaultSessionFactory.getDefaultAliasName();
    }

    /**
     * Gets an enumeration of the Vault alias names.
     * @return an enumeration of the Vault alias names.
     */
    public synchronized static Enumeration getVaultAliasNames () throws ENOVIVaultError
    {
       return ENOVIVaultSessionFactory.getVaultAliasNames();
    }
    
    /**
     * Removes a VaultSession from the applicative context.
     * @param          iVaultSession   : ENOVIVaultSession class
     * @param          iEndOfService   : end of service flag passed to the session close
     * @exception      ENOVIVaultError    In case of error
     **/
    
    public synchronized static void endVaultSession(ENOVIVaultSession   iVaultSession
    		, boolean iEndOfService) throws ENOVIVaultError
    {
    	// Ends the session through the base factory, which removes it from the shared collection
    	// before closing it.
    	ENOVIVaultSessionFactory.endVaultSession(iVaultSession, iEndOfService);
    }
    
    /**
     * Removes a VaultSession from the applicative context.
     * 
     * @param iVaultSession
     *            : ENOVIVaultSession class
     * @exception ENOVIVaultError
     *                In case of error
     **/

    public synchronized static void endVaultSession(ENOVIVaultSession iVaultSession) throws ENOVIVaultError
    {
    	// The end-of-service flag is fixed to true, as in the single-argument base method.
    	ENOVIVaultSessionFactory.endVaultSession(iVaultSession, true);

    }
    
    /**
     * Removes reference to a Vault session proxy.
     * @param          iVaultSession : Vault session
     * @exception      ENOVIVaultError   In case of error
     **/
    
    public synchronized static void endVaultSessionProxy(ENOVIVaultSession iVaultSession) 
                                                                   throws ENOVIVaultError
    {
       // Proxy sessions are closed with closeProxy rather than close, through the base factory.
       ENOVIVaultSessionFactory.endVaultSessionProxy(iVaultSession);
    }
}
