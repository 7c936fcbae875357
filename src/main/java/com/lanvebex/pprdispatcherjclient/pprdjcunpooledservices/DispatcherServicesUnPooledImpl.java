package com.lanvebex.pprdispatcherjclient.pprdjcunpooledservices;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;
import com.lanvebex.catweb.base.util.ServerAuthenticationServices;
import com.lanvebex.catweb.base.util.ServerConnectionServices;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.CATUUID;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.Context;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.CorbaNarrower;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherServices;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.IntHolder;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

import java.sql.Timestamp;
import java.util.Hashtable;

/** 
 * DispatcherServicesUnPooledImpl : this class provides services like creating or retrieving
 * ServerToken, Session Token, access control (authentication ...). 
 */
public class DispatcherServicesUnPooledImpl implements DispatcherServices 
{
  /**
   * One shared trace channel for every instance; the forced subclass switches it to full level.
   */
  private static Trace _trace = Trace.getInstance("DispatcherServicesUnPooledImpl");
  /**
   * Both fields are protected so the forced subclass can detect a lost logon and log on again.
   */
  protected boolean _isLoggedOn = false;
  protected String _clientID = null;
  private String _hostport = null; // "host:port" of the server launcher
  private String _host = null;
  private int _port = 0;
  private byte[] _uuid = null;
  /**
   * Key is sessionTokenId + ":" + shellName, e.g. "S1:Shell"; it holds at most one ServerToken per
   * session and shell.
   */
  protected Hashtable _sessionshellToServer = null;    // hashTable of (sessionTokenId + ":" + shellName) - to - ServerToken
  private Hashtable _IDLServToRefColl       = null;    // hashTable of IDLServKey - to - reference coll
                                                       // where IDLServKey = ServerID + ClassName
  private Hashtable _refToIDLServColl       = null;    // hashTable of reference  - to - IDLServ key 
  /**
   * Values are mutable IntHolder objects, so counts change in place and are never put back into
   * the table.
   */
  private Hashtable _refToRefCountColl      = null;    // hashTable of reference  - to - reference count
  /**
   * Counts how many session/shell pairs use each server id; forceReleaseServerToken lowers it but
   * never removes the entry.
   */
  private Hashtable _serverIDRefCountColl   = null;    // hashTable of server IDs - to - server ref counting 
  
  
/****************************************************************************************************
 *
 * CONSTRUCTORS
 *
 ****************************************************************************************************/
  private final static int MAXBINDS = 100;
  /**
   * Static, so every new instance overwrites it from the system property and all instances share
   * the last value read.
   */
  private static int maxbinds = MAXBINDS;
 
 
  /*--------------------------------------------------------------------------
   *  default constructor
    --------------------------------------------------------------------------*/
   public DispatcherServicesUnPooledImpl(String host, int port)
   {
        // we get the maximum number of bindings per shell
        maxbinds = Integer.parseInt(System.getProperties().getProperty("PPRDCC_MAX_BIND", String.valueOf(MAXBINDS)));
        // if value is negative lets put default value
        if (maxbinds < 0)
        {
           // A value that does not parse makes parseInt throw from the constructor; only negative
           // values fall back to the default of 100, while zero is kept.
           maxbinds = MAXBINDS;
        }
        
       // Built once from the constructor arguments, e.g. "srv:4000"; every authentication and
       // connection call uses it.
       _trace.println ( "  INFO: Constructor with host: <" + host +"> and port=: <" + port + ">");
       
       // instantiate variable
       _hostport = new StringBuffer().append(host).append(":").append(port).toString();
       _host = host;
       _port = port;
       
       // Hashtables initialization
       if (null == _sessionshellToServer)  {  _sessionshellToServer  = new Hashtable(); }
       // The tables are always null at this point, so these checks always create new empty tables.
       if (null == _IDLServToRefColl)      {  _IDLServToRefColl      = new Hashtable(); }
       if (null == _refToIDLServColl)      {  _refToIDLServColl      = new Hashtable(); }
       if (null == _refToRefCountColl)     {  _refToRefCountColl     = new Hashtable(); }
       if (null == _serverIDRefCountColl)  {  _serverIDRefCountColl  = new Hashtable(); }
       
       // uuid calculation
       _uuid = new CATUUID().getAsBytes();
                     
  }

/****************************************************************************************************
 *
 *                    CLASSE INTERNE
 *
 *    classe exception specifique au pool afin de gerer les messages derreurs de loggin
 *
 ****************************************************************************************************/
     static class UnpooledDispatcherException extends DispatcherException
     {
		/**
		 * Holds the error text returned by authentication or server launch; it may be null when
		 * neither "Reason" nor "Exception" was reported.
		 */
		private String reason;
     	private final DispatcherServicesUnPooledImpl outer;

		/**
		 * Code 1 is used for a failed logon and code 9 for a failed server launch.
		 */
		public UnpooledDispatcherException (DispatcherServicesUnPooledImpl outer, int code, String reason)
     	{
     		super(code);
     		this.outer = outer;
     		this.reason = reason;
     	}
     	
     	/**
     	 * Returns the server-side reason instead of the message built by the parent class.
     	 */
     	public String getMessage()
        {
        	return reason;
        }
     }     

/****************************************************************************************************
 *
 * SERVER CONNECTION METHODS
 *
 ****************************************************************************************************/
/**----------------------------------------------------------------------------------------
 * @method logon : to perform an 'application level' logon. (Not session level)
 * @param user  : logon user
 * @param cred  : various credentials. This string is only a primary version where you can 
 *                give directly whatever you want to perform authentication.
 * @return nothing
 * ---------------------------------------------------------------------------------------*/
     public void logon(String user, String cred) throws DispatcherException
     {
       _trace.println ( "  INFO: logon with user: <" + user +">");
       Hashtable errMsg = new Hashtable ();
       // The service fills errMsg with "Reason" and/or "Exception" when it returns a null client
       // id.
       _clientID = ServerAuthenticationServices.authenticate(_hostport, user, cred, errMsg);
       if (null != _clientID)
       {
          // Logged-on state depends only on getting a non-null client id.
          _isLoggedOn = true;
          _trace.println ( "    authentication successfull for user: <" + user +">");
          _trace.println ( "    -> clientID: <" + _clientID +">");
       }
       else
       {
          // A failed logon also clears the logged-on state of an earlier successful logon, but the
          // old _clientID has already been replaced by null.
          _isLoggedOn = false;
          _trace.println ( "    authentication failed for user: <" + user +">");
          // release message from authentication
          String reason = (String)errMsg.get("Reason");
          // "Exception" is used only when no "Reason" was given; both may be missing.
          if (reason == null)
          {
             reason = (String)errMsg.get("Exception");
          }
          
          // throw exception
          throw new UnpooledDispatcherException(this, 1, reason);
       }
       
               
     }

/**-------------------------------------------------------------------------------------------
 * @method logoff : to perform an 'application level' logoff. (Not session level)
 * @return nothing
 * --------------------------------------------------------------------------------------------*/
    public void logoff() throws DispatcherException
    {
       _trace.println ( "  logoff" );
       // Disconnects with the current client id even if it is null (never logged on); the state is
       // cleared only if this call returns normally.
       ServerConnectionServices.disconnectClient(_hostport, _clientID , true);
       _isLoggedOn = false;
       _clientID = null;
    }

/**-------------------------------------------------------------------------------------------
 * @method isLoggedOn : tells whether an 'application level' logon is active. (Not session level)
 * @return true if logged on, false otherwise.
 * --------------------------------------------------------------------------------------------*/
    public boolean isLoggedOn() throws DispatcherException
    {
       // Reports only the local flag; the server is never asked.
       _trace.println ( "  isLoggedOn");
       return (_isLoggedOn); 
    }

/****************************************************************************************************
 *
 * SESSION METHODS
 *
 ****************************************************************************************************/
/**--------------------------------------------------------------------------------------------------
 * createSession (BI_SemanticsA01):
 * Crée une nouvelle session de travail. 
 * @param: unused, iTableSession.
 --------------------------------------------------------------------------------------------------*/
  public  SessionToken createSession(Context 
                                     context, 
                                     int iTableSession) throws DispatcherException
  {
     _trace.println ( "  INFO: createSession with ContextId: <" + context.getContextId() + ">"); 
     // Every operation below fails with code 0 unless logged on.
     if (!_isLoggedOn) throw new DispatcherException(0);
     
     byte [] credential   = null; 
     byte [] credent = context.getAsBytes(); 
 
     // Every session from this instance shares the same context id, the UUID made in the
     // constructor.
     byte [] contextId = _uuid;
    
     // SessionToken creation
     long iLtv = 3600L;
     // Lifetime of 3600 seconds (one hour); the creation time is kept as the Timestamp string.
     SessionToken sessionToken = new SessionToken(this, credent, contextId, new Timestamp(System.currentTimeMillis()).toString(), iLtv); 
     _trace.println ( "  INFO: SessionToken is created : <" + sessionToken.toString() + ">"); 
     return sessionToken;
  }
  
  /*-------------------------------------------------------------------------------------------------
   * @method deleteSession (BI_DestroySessionA01):
   *     Only checks the logon state; nothing is released on the client side. 
   * @parm iSessionToken :
   ---------------------------------------------------------------------------------------------------*/   
  public  void deleteSession(SessionToken iSessionToken) throws DispatcherException
  {
     // A null token throws NullPointerException here, before the logon check.
     _trace.println ( "  INFO: deleteSession with SessionToken: <" + iSessionToken.getSessionTokenId() + ">");
     if (!_isLoggedOn) throw new DispatcherException(0); 
  }

/****************************************************************************************************
 *
 * SERVERTOKEN METHODS
 *
 ****************************************************************************************************/
 /**-----------------------------------------------------------------------------------------------------
  * getServerToken (BI_SemanticsA05) : 
  * @param  ISessionToken : iSessionToken, 
  * @param  ConfigurationName : iConfigurationName,  
  * @param  args : arguments 
  * @param  loadingStrategy: unused 
  * @param  granularity : unused  
  * @return Server token filled with all server information or null in case of failure
  ******************************************************************************************************/
    public synchronized
          ServerToken getServerToken(SessionToken iSessionToken,
                                        String    iConfigurationName,
                                        String []      args,
                                        int 	      loadingStrategy,
                                        int 	      granularity) throws DispatcherException
    {
       // false lets an existing token for the same session and shell be returned again, with its
       // reference count raised.
       return (getNewServerToken(iSessionToken, iConfigurationName, args, loadingStrategy, granularity,false));
    }
 
   /**-----------------------------------------------------------------------------------------------------
    * getNewServerToken (BI_SemanticsA05) : 
    * @param  ISessionToken : iSessionToken, 
    * @param  ConfigurationName : iConfigurationName,  
    * @param  args : arguments 
    * @param  loadingStrategy: unused 
    * @param  granularity : unused  
    * @param  failindIfTrue : if true, throws when this session already holds a server for this shell 
    * @return Server token filled with all server information or null in case of failure
    * BI_SemanticsA05: 
    * Retourne un nouveau ServerToken si le ServerName ne fait pas référence à une 
    * instance existante (dans la même SessionToken ??).
    *******************************************************************************************************/
      protected final 
      synchronized 
      ServerToken getNewServerToken(SessionToken       iSessionToken,
                                    String             iShellName,
                                    String             iLibName[],
                                    int 			         iff,
                                    int                iRefPerServer,
                                    boolean failindIfTrue) throws DispatcherException
      { 
         // loadingStrategy and granularity arrive here as iff and iRefPerServer and are not used.
         _trace.println ( "  INFO: getServerToken for SessionToken: <" + (null == iSessionToken ? null : iSessionToken.getSessionTokenId()) + "> and shell: <" + iShellName + ">");
         if (!_isLoggedOn) throw new DispatcherException(0); 
        
         if (null == iSessionToken)
         {
            _trace.println ( "  INFO: getServerToken: iSessionToken is null!");
            // Code 12 is the shared error code for a missing argument or an unresolved reference.
            throw new DispatcherException(12); 
         }
         
         ServerToken iServToken              = null;
         
         // Same key layout as forceReleaseServerToken, e.g. "S1:Shell"; the two must stay in step
         // or entries will never be removed.
         String key = new StringBuffer().append( iSessionToken.getSessionTokenId()).append(":").append(iShellName).toString();
         
         
         // if may be we already have the information (in this session) thus we retrieve it
         iServToken = (ServerToken)_sessionshellToServer.get(key);
         
         if(failindIfTrue && null!=iServToken)
         {
            // Used by the forced subclass: a session may hold only one token per shell until it is
            // released.
            throw new DispatcherException(12); 
         }
         
         // here we get a new ServerToken
         if (null == iServToken)
         {
            // A server already running for this shell is reused without launching or connecting
            // again.
            String serverFound = ServerConnectionServices.isServerLaunched(iShellName, _hostport, _clientID);
            if (serverFound == null)
            {
               // we launch the server 
               Hashtable errMsg = new Hashtable ();
               serverFound = ServerConnectionServices.launchServer(iShellName, iLibName, _hostport, _clientID, errMsg);
               if (null!=serverFound)
               {
                   _trace.println ( "    Connect to server <" + serverFound + ">");
                   // maxbinds limits the bindings per shell; a failed connect returns null with
                   // nothing stored or counted.
                   if (!ServerConnectionServices.connectServer(serverFound, maxbinds, _hostport))
                   {
                      return null;
                   }
               }
               else
               {
                  String reason = (String)errMsg.get("Reason");
                  if (null==reason)
                  	{
                  			reason = (String)errMsg.get("Exception");
                  	}
                  // Code 9 with the launcher's reason text; nothing has been stored yet.
                  throw new UnpooledDispatcherException(this, 9, reason); 
               }
            } //server already launched
             
            _trace.println ( "  -> available server fetched with ServerID: <" + serverFound + ">");
             
            // create a new server token 
            String serverTokenID = new StringBuffer().append(iSessionToken.getSessionTokenId()).append(serverFound).toString();
            // Token id is sessionTokenId followed directly by the server id, with no separator,
            // e.g. "S1" + "SRV7" gives "S1SRV7".
            iServToken = new ServerToken(serverTokenID, iSessionToken, serverFound, _host, _port, iShellName, iLibName, new Timestamp(System.currentTimeMillis()).toString(), 3600L); 
            
            // the new server information is put into server token
            _trace.println ( "    Server: <" + serverFound + "> READY");
            
            // keep it for this session and shell
            _sessionshellToServer.put(key, iServToken);  
           
            // --------------------------------------------------------------------------------------------
            // update 'server id reference counting'
            // --------------------------------------------------------------------------------------------
            IntHolder refCount = null;
            // The count rises only when a new token is created, not when an existing one is
            // reused.
            refCount = (IntHolder)_serverIDRefCountColl.get(serverFound);
            if (null == refCount) 
            { 
               // first session shell referencing this server
               refCount = new IntHolder();
               refCount._intValue = 1;
               _serverIDRefCountColl.put(serverFound, refCount);
            }
            else
            {
               // here we only add information about another session shell to server reference
               refCount._intValue++;
            }
         } // if (null == iServToken)
         
         // ============================================================================================
         // then we update the unload count that is related to this service 
         iServToken.addRef();
         // The per-token count rises on every call, new or reused, and is matched by
         // releaseServerToken.
         return (iServToken);
     }

 /**-----------------------------------------------------------------------------------------------------
  * @method releaseServerToken : to play with reference counting 
  * @param iServerToken : the ServerToken to release
  * @return nothing
  * ------------------------------------------------------------------------------------------------------*/
      public synchronized void releaseServerToken(ServerToken iServerToken) throws DispatcherException
      {
         _trace.println ( "  INFO: releaseServerToken with ServerToken: <" + (null == iServerToken ? null : iServerToken.getServerId()) + ">");
         // If logged off, the call throws before the token's count is lowered, so the count is
         // left unchanged.
         if (!_isLoggedOn) throw new DispatcherException(0); 
         
         if (null == iServerToken)
         {
            _trace.println ( "  INFO: releaseServerToken: iServerToken is null!");
            throw new DispatcherException(12); 
         }
                
         // manage ref count before forcibly release
         iServerToken.release();
         // Only when the last holder lets go is the session:shell entry removed and the server
         // count lowered.
         if (0 >= iServerToken.refCount())
         {
            forceReleaseServerToken(iServerToken);
         }
      } 
     
   
 /**-------------------------------------------------------------------------------------------
  * @method forceReleaseServerToken : to play with reference counting 
  * @param iServerToken : the ServerToken to forcibly release
  * @return nothing
  *--------------------------------------------------------------------------------------------*/
      public 
      synchronized 
      void forceReleaseServerToken(ServerToken iServerToken) throws DispatcherException
      {
         _trace.println ( "  INFO: forceReleaseServerToken with ServerToken: <" + iServerToken.getServerId() + ">");
         // A null token throws NullPointerException on the trace line above, before this check.
         if (!_isLoggedOn) throw new DispatcherException(0); 
                 
         String serverid = null;
         SessionToken sessionToken = null;
         ServerToken availServerToken = null;
         String configurationName = null;
         String version = null;

         // dereference information about shell which uses servers
         String key = new StringBuffer().append (iServerToken.getSessionToken().getSessionTokenId()).append (":").append(iServerToken.getShellName()).toString();
         // After removal, the next getServerToken for this session and shell builds a new token.
         _sessionshellToServer.remove (key);
         
         // decrement the number of session shells which use this server
         serverid = iServerToken.getServerId();
         IntHolder refCount = null;
         refCount = (IntHolder)_serverIDRefCountColl.get (serverid);
         // The count never drops below zero, and the entry stays even at zero.
         if(null!=refCount && (0<refCount._intValue))
         {
            refCount._intValue--;
         }
     }   


/**-----------------------------------------------------------------------------------------------------
 * @method getRefbyFactory (BI_ObtainInstanceA10 & BI_ObtainInstanceA01):   
 *         Récupère l'IDL correspondant à la classe CATCompClassNameIdl
 *         
 *   BI_ObtainInstanceA10: 
 *      Récupère la référence IDL correspondante à la classe CATComp"ClassName" à partir de l'instance ISessionToken
 *   BI_ObtainInstanceA01: 
 *      La référence IDL est connectée sur le ServeurID spécifié par 'ISessionToken'
 * @param iServerToken : the server token
 * @param iSkeleton : the Factory name to be used
 * @param iLibName : the Library name to be used
 * @param functor : a function object to cast the generic CORBA object to specific CORBA Object
 * @return an Object that has to be 'narrowed' to a CORBA Object
 ------------------------------------------------------------------------------------------------------*/
 
 
  public Object getRefbyFactory(ServerToken iServerToken,
                                String      iSkeleton, 
                                String      iLibName,
                                CorbaNarrower functor) throws DispatcherException
  {
     // getRefbyFactory and getRef are not synchronized, unlike the token methods, but they use the
     // same tables.
     _trace.println ( "  INFO: getRefbyFactory for ServerToken: <" + (null == iServerToken ? null : iServerToken.getServerId()) + ">"
                                     + "\n         - Skeleton     : <" + iSkeleton + ">"
                                     + "\n         - LibName      : <" + iLibName + ">"
                                     + "\n         - CorbaNarrower: <" + functor + ">"  );
 
     if (!_isLoggedOn) throw new DispatcherException(0); 
     
     if (null == iServerToken)
     {
        _trace.println ( "  INFO: getRefbyFactory: iServerToken is null!");
        throw new DispatcherException(12); 
     }
     
    
      Object                    ref = null;
      CATGlobalFactoryIDL l_GlobalFactory = null;
      CATFactoryIDL                 l_Factory = null;
      String l_global_factory_class_name = "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL";
      try
      {
 		// --------------------------------------------------------------------------------------------
		// Compute cache key and look for it into the cache
		// --------------------------------------------------------------------------------------------
		String l_IDLServKey = new StringBuffer().append (iServerToken.getServerId()).append (iSkeleton).toString(); 
		Object l_IDLServ = null;

		// We lookup in the hashtable for the reference
		l_IDLServ = _IDLServToRefColl.get (l_IDLServKey); 
		
		IntHolder l_refCount = null;
		// In case of new reference, let's go !!!
        if (null == l_IDLServ)
        {
			 // get the global factory and step further to get create_XXX factory
			 l_GlobalFactory = (CATGlobalFactoryIDL) getRef ( iServerToken, l_global_factory_class_name); 
			 if (null == l_GlobalFactory)
			 {
				_trace.println ( "  INFO: getRefbyFactory: l_GlobalFactory is null!");
				throw new DispatcherException(12); 
			 }
			 l_Factory = l_GlobalFactory.createFactory(iSkeleton, iLibName);
			 if (null == l_Factory)
			 {
				_trace.println ( "  INFO: getRefbyFactory: l_Factory is null!");
				throw new DispatcherException(12); 
			 }

			// A null narrower is only caught on a cache miss; a cache hit never uses it.
			if (null == functor)
			{
				_trace.println ( "  INFO: getRefbyFactory: Corba Narrower is null!");
				throw new DispatcherException(11); 
			}

			ref = null;
			// The narrowed object, not the factory, is what gets cached and counted.
			ref = functor.create_from_factory(l_Factory);
			if (null == ref)
			{
				_trace.println ( "  INFO: getRefbyFactory: l_ref is null!");
				throw new DispatcherException(12); 
			}

			// store info into the cache
			_IDLServToRefColl.put(l_IDLServKey, ref);
			_refToIDLServColl.put(ref, l_IDLServKey);

			// for unloading info
			l_refCount = null;
			l_refCount = new IntHolder();
			l_refCount._intValue = 1;
			_refToRefCountColl.put(ref, l_refCount);	
         }
         else  // reuse existing reference
         { 
            // store reference into ref to be returned  
            ref = l_IDLServ;

            // ====================================================================================
            // refCount + 1
            l_refCount = (IntHolder)_refToRefCountColl.get(ref);
            // Every cached reference also has a count entry, so this is always found for
            // references stored here.
            if (null != l_refCount) 
            {
               l_refCount._intValue += 1;
            }
		}	
         
        _trace.println ( "       -> IDL reference: <" + ref + ">");
        // l_refCount is non-null on both paths because every cache entry has a matching count.
        _trace.println ( "              refcount : <" + l_refCount._intValue + ">");
        return (ref);
      }
      finally
      {
    	  // Runs on success and on every throw after the global factory was obtained, so its count
    	  // is always given back.
    	  if(null!=l_GlobalFactory)
    	  {
    		  releaseRef(l_GlobalFactory);
    	  }
      }
     
  }
  
 /**-----------------------------------------------------------------------------------------------------
  * @method getRef (BI_ObtainInstanceA10 & BI_ObtainInstanceA01):   
  *         Récupère l'IDL correspondant à la classe CATCompClassNameIdl
  *         
  *   BI_ObtainInstanceA10: 
  *      Récupère la référence IDL correspondante à la classe CATComp"ClassName" à partir de l'instance ISessionToken
  *   BI_ObtainInstanceA01: 
  *      La référence IDL est connectée sur le ServeurID spécifié par 'ISessionToken'
  * @param iServerToken : the server token
  * @param iIDLClassName : the name of the interface whose reference is currently needed
  * @return an Object that has to be 'narrowed' to a CORBA Object
  ------------------------------------------------------------------------------------------------------*/
  
  
   public Object getRef(ServerToken iServerToken, String iIDLClassName) throws DispatcherException
   {
      _trace.println ( "  INFO: getRef for ServerToken: <" + (null == iServerToken ? null : iServerToken.getServerId()) + "> - IdlClassName: <" + iIDLClassName + ">");
      if (!_isLoggedOn) throw new DispatcherException(0); 
      
      if (null == iServerToken)
      {
         _trace.println ( "  INFO: getRef: iServerToken is null!");
         throw new DispatcherException(12); 
      }
      
      Object      ref = null;
      
      
      // --------------------------------------------------------------------------------------------
      // Compute cache key and look for it into the cache
      // --------------------------------------------------------------------------------------------
      String l_IDLServKey = new StringBuffer().append (iServerToken.getServerId()).append (iIDLClassName).toString(); 
      Object l_IDLServ    = null;

      // We lookup in the hashtable for the reference
      l_IDLServ = _IDLServToRefColl.get (l_IDLServKey); 
      
      IntHolder l_refCount = null;
      // In case of new reference, let's go !!!
      if (null == l_IDLServ)
      { 
         
         // resolve the reference on this server
         ref = ServerConnectionServices.resolveCorbaObject(iServerToken.getServerId(), _hostport, iIDLClassName);
            
         if (null != ref)
         {
            _IDLServToRefColl.put(l_IDLServKey, ref);
            _refToIDLServColl.put(ref, l_IDLServKey);
            
            // for unloading info
            l_refCount = null;
            l_refCount = new IntHolder();
            l_refCount._intValue = 1;
            _refToRefCountColl.put(ref, l_refCount);
         }
         else
         {
        	 _trace.println (" INFO getRef for ServerToken: <" + iServerToken.getServerId() + "> - IdlClassName: <" + iIDLClassName + "> is null " ); 
         	throw new DispatcherException(12); 
         }
      }
      else  // reuse existing reference
      { 
         // store reference into ref to be returned  
         ref = l_IDLServ;

         // ====================================================================================
         // refCount + 1
         l_refCount = (IntHolder)_refToRefCountColl.get(ref);
         if (null != l_refCount) 
         {
            l_refCount._intValue += 1;
         }
      }
      
      _trace.println ( "       -> IDL reference: <" + ref + ">");
      _trace.println ( "              refcount : <" + l_refCount._intValue + ">"); 
      return (ref);
   }
   


/**-----------------------------------------------------------------------------------------------------
 * @method releaseRef : this method is to 'support' the reference counting. See CORBA reference.
 * @param iCompId : the 'reference' 
 * @return nothing
 * ------------------------------------------------------------------------------------------------------*/
   public void releaseRef(Object iCompId) throws DispatcherException
   {
      _trace.println ( "  INFO: releaseRef on: <" + iCompId + ">");
      if (!_isLoggedOn) throw new DispatcherException(0); 
      
      Object copy = iCompId; 
      String IDLkeyForData = null; 
      ServerToken serverToken = null;
      
      IntHolder l_refCountRef = null;
      if (null!=copy)
      {
          // Unknown references and null are ignored without error.
          l_refCountRef = (IntHolder)_refToRefCountColl.get(copy);
          if (null != l_refCountRef)
          {
             _trace.println ( "              refcount : <" + l_refCountRef._intValue + ">");
             // The count stops at zero; the reference is never removed from the caches, so it can
             // be handed out again later.
             if (0 < l_refCountRef._intValue)
             {
                l_refCountRef._intValue -=1;     // decrement reference count
             }
          }
          
       }  
        
   }
   
   /*--------------------------------------------------------------------------
    *  no pool in this implementation
    --------------------------------------------------------------------------*/   
   public final void startPool() throws DispatcherException {}
   
   /*--------------------------------------------------------------------------
    *  no pool in this implementation
    --------------------------------------------------------------------------*/   
   public final void stopPool() throws DispatcherException {}

}
