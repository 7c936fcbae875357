package com.lanvebex.enovaultclientjava.vdk0vaultclient;

import com.lanvebex.catweb.portalnative.plnloadlib.LoadLibrary;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class defines a factory to create Vault session objects. 
 * It's used to communicate on Vault protocol with a Vault server (CORBA or NFS).
 * <p>
 * A Vault session can be identified by: 
 * <BR> -  Vault session OId (context OId)
 * <BR> -  Vault session name 
 * <BR> -  Server marker
 * <BR> -  Host name
 * <BR> -  Transaction master server listener port
 * <p>
 * ENOVIVaultSessionFactory.getVaultSession methods are overloaded to 
 * get a new VaultSession or to get a VaultSession from the collection if
 * the session already exists.
 * 
 *  @see ENOVIVaultSession
 *  @see ENOVIVaultDocument
 */
public class ENOVIVaultSessionFactory 
{

    /**
     *  use to flag if we are embedded in a browser
     */
    public static boolean _isInBrowser = false;

    /**
     * Runs once when the class is first used, so every getVaultSession overload finds the native
     * library already attempted; any load failure is swallowed and the client continues without
     * it.
     */
    static 
    {
        // Start loading of JNI library
        String        lLibName = "PLNnativeJNI";
        String        lMsg;

        try
        {
           // Only reached on success; the message goes to standard error, not to the Vault trace,
           // because trace level is not yet configured here.
           LoadLibrary.loadLibrary(lLibName);
            lMsg   = "Library " + lLibName + " successfully loaded";
            System.err.println(lMsg);
        }
        catch (UnsatisfiedLinkError   err)
        {
            // Nothing to do : JNI library is not embedded
        }
        catch (Throwable err)
        {
            // Nothing to do : JNI library is not embedded
        }
    }

    // List of ENOVIVaultSession objects
    protected static Vector               _VaultSessions = null;

// ========================================================================
//                               M E T H O D S
// ========================================================================
 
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
        // Each public overload re-reads the trace property and resets the trace level on every
        // call, so a changed property takes effect on the next call.
        byte[]                      lSessionOId               = null;
        String                      lT                        = null;
        //
        lT        = VaultSession.initProperty ("VaultClient_Trace");      
          
        // Trace level configured in the Vault client properties
        if (false == VaultTrace._IsInVaultServer)
        {
        	// Any value other than exactly "ON" (case-sensitive), including a missing property,
        	// switches tracing off; inside the Vault server the level is left untouched.
        	if (null == lT)
        		VaultTrace.setTraceLevel (0);
        	else if (lT.equals("ON"))
        		VaultTrace.setTraceLevel (1);
        	else
        		VaultTrace.setTraceLevel (0);
        }
        
        // The begin label reads "VaultSessionOId" while the end label in the finally block reads
        // "ServerTokenProvider", so the two trace lines of this overload do not match.
        VaultTrace.beginMethod ("ENOVIVaultSessionFactory::getVaultSession(VaultSessionOId)");

        try 
        {
            // Get the Vault session OId
            lSessionOId = VaultServices.getVaultSessionOId (iTokenProvider);

    		// Delegates to the byte[] overload, which throws if the token provider yielded a null
    		// OId.
    		return getVaultSession (lSessionOId, iIsTransactionMaster);
		}	
  		finally
  		{
            VaultTrace.endMethod ("ENOVIVaultSessionFactory::getVaultSession(ServerTokenProvider)"); 	
		}            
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
     * @exception      ENOVIVaultError          In case of error
     */
    public synchronized static ENOVIVaultSession getVaultSession(byte []  iSessionOId
                                                               , boolean  iIsTransactionMaster) 
                                                                                        throws ENOVIVaultError
    {
        ENOVIVaultSession           lResult                   = null;
        String                      lSessionOId               = null;
        ENOVIVaultError             lErr_VaultError           = null;
        String                      lT                        = null;
        //

        lT        = VaultSession.initProperty ("VaultClient_Trace");      
          
        // Trace level configured in the Vault client properties
        if (false == VaultTrace._IsInVaultServer)
        {
        	if (null == lT)
        		VaultTrace.setTraceLevel (0);
        	else if (lT.equals("ON"))
        		VaultTrace.setTraceLevel (1);
        	else
        		VaultTrace.setTraceLevel (0);
        }

        // Both the begin and the end trace use the same label here, so the pair stays balanced
        // even when an error is thrown.
        VaultTrace.beginMethod ("ENOVIVaultSessionFactory::getVaultSession(VaultSessionOId)");
        
        try 
        {
	        // Check the session OId
	        if ( null == iSessionOId )
	        {
	            lT    = "ERROR: Vault Session OId is null!!!";
	            VaultTrace.println (lT); 
	            lErr_VaultError = new ENOVIVaultError
	                                          (lT
	                                          ,ENOVIVaultError.VAULT_E_ERROR);
	            throw (lErr_VaultError);
	        }
	        
	        // The OId is turned into a string and used as the session name, so lookup in the
	        // collection goes by that text form and not by the raw bytes.
	        lSessionOId = VaultServices.seqToString (iSessionOId);
	        if ( null == lSessionOId )
	        {
	            lT    = "ERROR: Vault Session name is null!!!";
	            VaultTrace.println (lT);  
	            lErr_VaultError = new ENOVIVaultError
	                                          (lT
	                                          ,ENOVIVaultError.VAULT_E_ERROR);
	            throw (lErr_VaultError);
	        }
	                
	        // Get the Vault session object
	        lResult = getVaultSession (lSessionOId, "", "", -1, iIsTransactionMaster);
	        if ( null == lResult )
	        {
	            lT    = "ERROR: ENOVIVaultSession object is null!!!";
	            VaultTrace.println (lT);  
	            lErr_VaultError = new ENOVIVaultError
	                                          (lT
	                                          ,ENOVIVaultError.VAULT_E_ERROR);
	            throw (lErr_VaultError);
	        }
	        
	        // Set on found and newly created sessions alike, marking that this session was reached
	        // through a context OId.
	        lResult.setIsContextOIdFlag (true);
	        
	        // Return the Vault session object
	        return (lResult);
        } 
	    catch (ENOVIVaultError iErr_VaultError)
		{
			// Rethrown unchanged; the catch exists only so the finally block still closes the
			// trace.
			throw iErr_VaultError;
	    }
		finally
		{
	        VaultTrace.endMethod ("ENOVIVaultSessionFactory::getVaultSession(VaultSessionOId)");  	
		}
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
                                                               , String  iHostName
                                                               , int     iPortNumber 
                                                               , boolean iIsTransactionMaster) 
                                                                                        throws ENOVIVaultError
    {
        String                      lMarker                 = iMarker;
        String                      lHostName               = iHostName;
        int                         lPortNumber             = iPortNumber;
        ENOVIVaultSession           lResult                 = null;
        String                      lT                      = null;
        //
        
        lT        = VaultSession.initProperty ("VaultClient_Trace");      
          
        // Trace level configured in the Vault client properties
        if (false == VaultTrace._IsInVaultServer)
        {
        	if (null == lT)
        		VaultTrace.setTraceLevel (0);
        	else if (lT.equals("ON"))
        		VaultTrace.setTraceLevel (1);
        	else
        		VaultTrace.setTraceLevel (0);
        }

        VaultTrace.beginMethod ("ENOVIVaultSessionFactory::getVaultSession");
        
		try 
		{
	        // TraceInfo
	        if ( true == iIsTransactionMaster )
	        {
	            // For a transaction master, a null marker or host becomes "" and forces the port
	            // to -1, so createVaultSession never receives null for either; non-masters keep
	            // nulls and the given port.
	            if ( null == lMarker )
	            {
	                lMarker     = "" ;
	                lPortNumber = -1;
	            }
	            else
	            {
	                VaultTrace.println("  TransactionMasterServerMarker: <" +
	                                       lMarker + ">");
	            }
	            if ( null == lHostName )
	            {
	                lHostName     = "" ;
	                lPortNumber = -1;
	            }
	            else
	            {
	                VaultTrace.println("  TransactionMasterHostName    : <" +
	                                       lHostName + ">");
	            }
	            // Logs the port after the null handling, so -1 appears here whenever the marker or
	            // host was null.
	            VaultTrace.println("  TransactionMasterListenPort     : <" +
	                                   lPortNumber + ">");
	            VaultTrace.println("  iIsTransactionMaster            : <true>");
	        }
	        else
	        {
	            VaultTrace.println("  TransactionMasterServerMarker: <" +
	                                   lMarker + ">");
	            VaultTrace.println("  TransactionMasterHostName    : <" +
	                                   lHostName + ">");
	            VaultTrace.println("  TransactionMasterListenPort  : <" +
	                                   lPortNumber + ">");
	            VaultTrace.println("  iIsTransactionMaster         : <false>");
	        }
	        
	        // Get the Vault session object
	        lResult = createVaultSession (lMarker
	                                    , lHostName
	                                    , lPortNumber
	                                    ,  iIsTransactionMaster);
        } 
	    catch (ENOVIVaultError iErr_VaultError)
		{
			throw iErr_VaultError;
	    }
		finally
		{
	        VaultTrace.endMethod ("ENOVIVaultSessionFactory::getVaultSession");
		}

	    // Return the Vault session object
        return (lResult);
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
     * @param          iName                : Vault session name
     * @param          iMarker              : Transaction master server marker
     * @param          iHostName            : Transaction master host name
     * @param          iPortNumber          : Transaction master port number
     * @param          iIsTransactionMaster : Transaction master flag
     * @return         VaultSession object
     * @exception      ENOVIVaultError          In case of error
     */
    public synchronized static ENOVIVaultSession getVaultSession(String   iName
                                                               , String   iMarker
                                                               , String   iHostName
                                                               , int      iPortNumber 
                                                               , boolean  iIsTransactionMaster) 
                                                                                             throws ENOVIVaultError
    {
        String             lSessionName            = null;
        ENOVIVaultSession  lResult                 = null;
        ENOVIVaultSession  lSession                = null;
        String             lSessionToCompareName   = null;
        int                i                       = 0;
        int                lMax                    = 0;
        String             lT                      = null;
        //
        
        lT        = VaultSession.initProperty ("VaultClient_Trace");
        
        // Trace level configured in the Vault client properties
        if (false == VaultTrace._IsInVaultServer)
        {
        	if (null == lT)
        		VaultTrace.setTraceLevel (0);
        	else if (lT.equals("ON"))
        		VaultTrace.setTraceLevel (1);
        	else
        		VaultTrace.setTraceLevel (0);
        }

        VaultTrace.beginMethod ("ENOVIVaultSessionFactory::getVaultSession(Name)");
        
		try 
		{
	        // A null name or a never-created collection skips the name search and falls back to
	        // lookup by marker, host and port.
	        lSessionName = iName;
	        
	        // Get the Vault session object with its name
	        if ( (null == lSessionName) || (null ==  _VaultSessions) )
	        {
	            if ( null == lSessionName )
	            {
	                VaultTrace.println("  INFO: No Vault Session Name given.");
	            }
	            else
	            {
	                VaultTrace.println("  INFO: Vault Session Name: <" +
	                                       lSessionName + ">");
	            }
	            if ( null == _VaultSessions )
	            {
	                VaultTrace.println("  INFO: Vault Session Collection empty.");
	            }
	            // This path may return an existing session matched by marker, host and port, and
	            // then renames it with setName, overwriting its previous name (possibly with
	            // null).
	            lResult = getVaultSession (iMarker
	                                     , iHostName
	                                     , iPortNumber
	                                     ,  iIsTransactionMaster);
	            lResult.setName (lSessionName);
	        }
	        else
	        {
	            lMax = _VaultSessions.size();
	    
	            // Matches the first session whose name equals iName; entries that are null or
	            // unnamed are skipped.
	            for (i=0; i <lMax ; i++)
	            {
	                lSession = 
	                    (ENOVIVaultSession) _VaultSessions.elementAt(i);
	      
	                if ( lSession != null )
	                {
	                    lSessionToCompareName = lSession.getName();
	                    //                
	                    if ( ( null     != lSessionToCompareName )   &&
	                         ( true     == lSessionToCompareName.equals(lSessionName) )  )
	                    {
	                        VaultTrace.println("  INFO: Vault Session found in collection.");
	                        lResult = lSession;
	                        return (lSession);
	                    }
	                }
	            }
	      
	            VaultTrace.println("  INFO: Vault Session not found in collection.");
	            VaultTrace.println("  --->  create a new one.");
	            // Unlike createVaultSession, a session not found by name is always created new,
	            // even if one with the same marker, host and port already exists.
	            lResult = new VaultSession (lSessionName
	                                      , iMarker
	                                      , iHostName
	                                      , iPortNumber
	                                      , iIsTransactionMaster);
	            _VaultSessions.addElement ((Object    ) lResult);   
	        }
        }
	    catch (ENOVIVaultError err)
		{
			throw err;
	    }
		finally
		{
	        VaultTrace.endMethod ("ENOVIVaultSessionFactory::getVaultSession(Name)");  	
		}
        return (lResult);
    }
    
    /**
     * Removes the reference to a Vault session from the factory.
     * @param          iVaultSession : Vault session
     * @exception      ENOVIVaultError   In case of error
     **/
    public synchronized static void endVaultSession(ENOVIVaultSession iVaultSession) 
    																throws ENOVIVaultError
    {  	
    	endVaultSession(iVaultSession, true);
    }

    /**
     * Removes the reference to a Vault session from the factory.
     * @param          iVaultSession : Vault session
     * @param          iEndOfService : end of service flag passed to the session close
     * @exception      ENOVIVaultError   In case of error
     **/
    public synchronized static void endVaultSession(ENOVIVaultSession  iVaultSession
    		                                      , boolean            iEndOfService) 
    throws ENOVIVaultError
{  
     
     int               lMax          = 0;
     VaultSession      lSessionTmp   = null;
     // The cast fails with ClassCastException if the argument is an ENOVIVaultSession not built on
     // VaultSession.
     VaultSession      lSession      = (VaultSession) iVaultSession;
     String            lTmp2         = null;
     byte  []          lSessionOId   = null;
     
     //
     VaultTrace.beginMethod ("ENOVIVaultSessionFactory::endVaultSession");
    
	try 
	{
	     // Throws NullPointerException when no session was ever created, or after the collection
	     // was reset to null.
	     lMax = _VaultSessions.size();

	     lSessionTmp = null;
	     lSessionOId = lSession.getOId();
	     lTmp2 = VaultServices.seqToString(lSessionOId);

	     VaultTrace.println("INFO: Vault Session to remove OId : <" +
	    		                lTmp2 + ">");

	     VaultTrace.println("INFO: Vault Session to remove Name: <" +
	    		                lSession.getName() + ">");

	     VaultTrace.println("INFO: Nb of VaultSession          : <" +
	    		                lMax + ">");

	     for (int i=0; i <lMax ; i++)
	     {
	        lSessionTmp = (VaultSession)_VaultSessions.elementAt(i);
	  
	        // Sessions are matched by the string form of their OId, not by reference, so another
	        // object with the same OId counts as the same session.
	        if ( ( null != lSessionTmp ) && 
	             ( null != lSession )    &&
	             ( true == lTmp2.equals(VaultServices.seqToString(lSessionTmp.getOId())) ) 
	           )
	        {
	           VaultTrace.println("Vault session found in collection.");
	           // Removal from the collection happens before close, so the session is no longer
	           // listed even if close throws.
	           removeVaultSession (lSessionTmp);
	       
	           // Terminates Vault session
	           lSessionTmp.close(iEndOfService);
	           lSessionTmp = null;
	       
	           VaultTrace.println("Vault session removed.");
	           // Returning here skips the emptiness check below, so the collection is reset to
	           // null only when no match was found.
	           return;
	        }
	     }   
	    
	     // Resetting to null makes the name-based overload fall back to marker/host/port lookup
	     // and lets createVaultSession build a fresh collection.
	     if ( _VaultSessions.size() == 0 )
	     {
	          _VaultSessions = null; 
	     }
	}
    finally 
	{
		VaultTrace.endMethod ("ENOVIVaultSessionFactory::endVaultSession");  
	}
}

    /**
     * Removes the reference to a Vault session proxy from the factory.
     * @param          iVaultSession : Vault session
     * @exception      ENOVIVaultError   In case of error
     **/
    public synchronized static void endVaultSessionProxy(ENOVIVaultSession iVaultSession) 
    																throws ENOVIVaultError
    {  
         
         int               lMax          = 0;
         VaultSession      lSessionTmp   = null;
         VaultSession      lSession      = (VaultSession) iVaultSession;
         String            lTmp2         = null;
         byte  []          lSessionOId   = null;
         
         //
         VaultTrace.beginMethod ("ENOVIVaultSessionFactory::endVaultSessionProxy");
        
		try 
		{
	         // Same preconditions as endVaultSession: the collection must exist and the argument
	         // must be a VaultSession, otherwise a runtime exception is thrown.
	         lMax = _VaultSessions.size();

	         lSessionTmp = null;
	         lSessionOId = lSession.getOId();
	         lTmp2 = VaultServices.seqToString(lSessionOId);

	         VaultTrace.println("INFO: Vault Session proxy to remove OId : <" +
	                                lTmp2 + ">");

	         VaultTrace.println("INFO: Vault Session proxy to remove Name: <" +
	                                lSession.getName() + ">");

	         VaultTrace.println("INFO: Nb of VaultSession          : <" +
	                                lMax + ">");

	         for (int i=0; i <lMax ; i++)
	         {
	            lSessionTmp = (VaultSession)_VaultSessions.elementAt(i);

	            if ( ( null != lSessionTmp ) && 
	                 ( null != lSession )    &&
	                 ( true == lTmp2.equals(VaultServices.seqToString(lSessionTmp.getOId())) ) 
	               )
	            {
	               VaultTrace.println("Vault session found in collection.");
	               removeVaultSession (lSessionTmp);
           
	               // Terminates Vault session proxy
	               lSessionTmp.closeProxy();
	               lSessionTmp = null;
           
	               VaultTrace.println("Vault session proxy removed.");
	               return;
	            }
	         }   
        
	         if ( _VaultSessions.size() == 0 )
	         {
	              _VaultSessions = null; 
	         }
		}
	    finally 
		{
	        VaultTrace.endMethod ("ENOVIVaultSessionFactory::endVaultSessionProxy");
		}
    }

    /**
     * Gets the default Vault alias name.
     * @return the default Vault alias name.
     */
    public synchronized static String getDefaultAliasName () throws ENOVIVaultError
    {
       String         lDefaultAlias  = null;
       //
       
       VaultTrace.beginMethod ("ENOVIVaultSessionFactory::getDefaultAliasName");
       
       try
       {
            // Initialize the Vault client properties
            VaultSession.initProperty ("VaultClient_Trace");

            lDefaultAlias = VaultSession.getDefaultAliasName ();
       }
       
 	   finally 
	   {
		  VaultTrace.endMethod ("ENOVIVaultSessionFactory::getDefaultAliasName");
	   }
       
       return lDefaultAlias;
    }

    /**
     * Gets an enumeration of the Vault alias names.
     * @return an enumeration of the Vault alias names.
     */
    public synchronized static Enumeration getVaultAliasNames () throws ENOVIVaultError
    {
       Enumeration     lKeys = null;
       //

       VaultTrace.beginMethod ("ENOVIVaultSessionFactory::getVaultAliasNames");
       
       try 
       {
          // Initialize the Vault client properties
          VaultSession.initProperty ("VaultClient_Trace");

   		  lKeys = VaultSession.getVaultAliasNames ();	
       }
       finally
       {  	
          VaultTrace.endMethod ("ENOVIVaultSessionFactory::getVaultAliasNames");    	
       }
       
       return lKeys;

    }

    /**
     * Create a ENOVIVaultSession class instance, or returns a matching one
     * from the collection.
     * Given host name and port number parameters 
     * must be coherent with the checkout that could be done on a user
     * session (methods: VaultSessionFactory.getSession or 
     * VaultSessionFactory.getOServerSession).
     * @param          iMarker              : Transaction master server marker
     * @param          iHostName            : Transaction master host name
     * @param          iPortNumber          : Transaction master port number
     * @param          iIsTransactionMaster : Transaction master flag
     * @return         ENOVIVaultSession
     * @exception      ENOVIVaultError          In case of error     
     */
    protected synchronized static ENOVIVaultSession createVaultSession(String iMarker
                                                                     , String iHostName
                                                                     , int    iPortNumber 
                                                                     , boolean iIsTransactionMaster) 
                                                                                       throws ENOVIVaultError
    {
        int                i                    = 0;
        int                lMax                 = 0;
        VaultSession       lSession             = null;
        ENOVIVaultSession  lResult              = null;
        //
       
        VaultTrace.beginMethod ("ENOVIVaultSessionFactory::createVaultSession");
    		
		try 
		{
	        // The collection is created lazily here; this is the only place in the class that
	        // creates it.
	        if ( _VaultSessions == null )
	        {
	            _VaultSessions = new Vector();
	        }
	        
	        lMax = _VaultSessions.size();
	        
	        VaultTrace.println("  INFO: Nb of VaultSession: <" +
	                               lMax + ">");
	
	        for (i=0; i <lMax ; i++)
	        {
	            lSession = (VaultSession)  _VaultSessions.elementAt(i);
	      
	            // Any transaction-master session already stored is returned regardless of the
	            // marker, host or port asked for, so a process holds at most one master session
	            // reached through this path.
	            if ( (lSession != null) && (true == lSession.getIsTransactionMaster()) ) 
	            {
	                VaultTrace.println("Vault session found in collection.");
	                return (lSession);
	            }
	            else if( (lSession!=null) && (lSession.getTransactionMasterServerMarker()==null) && (iMarker==null) && (lSession.getTransactionMasterHostName() ==null)
	            	    && (iHostName==null) && (lSession.getTransactionMasterListenPort()==iPortNumber) )
	            {
	                VaultTrace.println("Vault session found in collection.");
	                return(lSession);
	            }
	            else if ( (lSession != null) && (lSession.getTransactionMasterServerMarker() != null)
		            		   && (lSession.getTransactionMasterHostName() != null) 
		            		   && (lSession.getTransactionMasterServerMarker().equals(iMarker)) 
		            		   && (lSession.getTransactionMasterHostName().equals(iHostName))
		            		   && (lSession.getTransactionMasterListenPort() == iPortNumber) )
		        {
		            VaultTrace.println("Vault session found in collection.");
		            return(lSession);
		        }
	        }
	        // New sessions made here carry no name; the name overload sets it afterwards when
	        // needed.
	        lResult = new VaultSession (null
	                                   , iMarker
	                                   , iHostName
	                                   , iPortNumber
	                                   , iIsTransactionMaster);

	        _VaultSessions.addElement ((Object)lResult);
       }
	   finally 
	   {
		  VaultTrace.endMethod ("ENOVIVaultSessionFactory::createVaultSession");  	
	   }
	   return (lResult);
    }
    
    /**
     * Removes a ENOVIVaultSession object from the collection.
     * @param          iToBeRemoved : ENOVIVaultSession to remove
     * @exception      ENOVIVaultError   In case of error  
     **/
    protected synchronized static void removeVaultSession(VaultSession iToBeRemoved) 
                                                                         throws ENOVIVaultError
    {
      VaultTrace.beginMethod ("ENOVIVaultSessionFactory::removeVaultSession");
      		
	   try
	   {
          // Remove the session from the list of ENOVIVaultSession objects             
          _VaultSessions.removeElement (iToBeRemoved); 
	   }
	   finally 
	   {
	      VaultTrace.endMethod ("ENOVIVaultSessionFactory::removeVaultSession");    
	   }
    }
}
