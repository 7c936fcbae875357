package com.lanvebex.pprdispatcherjclient.pprdjcunpooledservices;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

/** 
 * DispatcherServicesForcedImpl : unpooled dispatcher services with tracing enabled,
 * that logs on again with the last credentials when needed and always requests
 * a new ServerToken.
 */
public class DispatcherServicesForcedImpl extends DispatcherServicesUnPooledImpl 
{
  private static Trace _trace = Trace.getInstance("DispatcherServicesForcedImpl");


/****************************************************************************************************
 *
 * CONSTRUCTORS
 *
 ****************************************************************************************************/
    private String _user;
    private String _cred;

 
  /*--------------------------------------------------------------------------
   *  default constructor
    --------------------------------------------------------------------------*/
   public DispatcherServicesForcedImpl(String host, int port)
   {
      // The parent constructor reads PPRDCC_MAX_BIND and builds the lookup tables before any
      // tracing is switched on here.
      super(host, port);

      // Switches on full-level tracing for the connection, authentication and parent-class
      // channels, so every instance of this class turns on process-wide logging for them.
      Trace.getInstance("ServerConnection").setActive(true);
      Trace.getInstance("ServerConnection").setLevel(100);
      Trace.getInstance("ServerAuthentication").setActive(true);
      Trace.getInstance("ServerAuthentication").setLevel(100);
      Trace.getInstance("DispatcherServicesUnPooledImpl").setActive(true);
      Trace.getInstance("DispatcherServicesUnPooledImpl").setLevel(100);
   }
/**----------------------------------------------------------------------------------------
 * @method logon : to perform an 'application level' logon. (Not session level)
 * @param user  : logon user
 * @param cred  : various credentials. This string is only a primary version where you can 
 *                give directly whatever you want to perform authentication.
 * @return nothing
 * ---------------------------------------------------------------------------------------*/
     public void logon(String user, String cred) throws DispatcherException
     {
        // Credentials are stored only after the parent logon returns; a failed logon throws first
        // and keeps the previous user and credentials for the next retry.
        super.logon(user, cred);
        _user = user;
        _cred = cred;        
     }

/**-------------------------------------------------------------------------------------------
 * @method logoff : to perform an 'application level' logoff. (Not session level)
 * @return nothing
 * --------------------------------------------------------------------------------------------*/
    public void logoff() throws DispatcherException
    {
         // Empty strings, not null, mark "no stored credentials"; getServerToken checks for this
         // marker before trying a silent logon again.
         _user = "";
         _cred = "";
         // The stored credentials are cleared before the parent disconnects, so even if
         // disconnecting throws, no automatic logon will follow.
         super.logoff();
    }
 
/**-------------------------------------------------------------------------------------------
 * @method isLoggedOn : tells whether an 'application level' logon is active. (Not session level)
 * @return true if logged on, false otherwise.
 * --------------------------------------------------------------------------------------------*/
    public boolean isLoggedOn() throws DispatcherException
    {
       _trace.println ("  isLoggedOn");
       return (_isLoggedOn); 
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
 * BI_SemanticsA05: 
 * Retourne un nouveau ServerToken si le ServerName ne fait pas référence à une 
 * instance existante (dans la même SessionToken ??).
 *******************************************************************************************************/
  public synchronized 
         ServerToken getServerToken(SessionToken iSessionToken,
                                    String       iConfigurationName,
                                    String        args[],
                                    int           loadingStrategy  , 
                                    int           grain) throws DispatcherException
  {
     // A lost logon (flag false or no client id) is restored here with the last credentials before
     // a new token is requested.
     if (_isLoggedOn == false || _clientID == null)  
     {
          // This compares references, so it matches the literal "" set by logoff but not a null
          // that was never set (no logon yet), which then reaches logon(null, null).
          if (_user=="") throw new DispatcherException(0);
          // If the repeated logon fails, the exception from the parent's logon is passed on
          // unchanged.
          logon(_user, _cred);
     }
     // Passing true makes the call throw code 12 when this session already holds a server for this
     // shell, so each call needs a released token first.
     return (super.getNewServerToken(iSessionToken, iConfigurationName, args, loadingStrategy, grain, true)); 
  }

/**-------------------------------------------------------------------------------------------
 * @method releaseServerToken : to play with reference counting 
 * @param iServerToken : the ServerToken to release
 * @return nothing
 *--------------------------------------------------------------------------------------------*/
     public synchronized void releaseServerToken(ServerToken iServerToken) throws DispatcherException
     {
         // The parent may already have removed the session:shell entry; removing it again here
         // also clears it when the reference count is still above zero, so the next getServerToken
         // does not fail on a leftover entry.
         super.releaseServerToken(iServerToken);
         // Same key layout as the parent: sessionTokenId + ":" + shellName, e.g. "S1:Shell".
         String key = new StringBuffer().append (iServerToken.getSessionToken().getSessionTokenId()).append (":").append(iServerToken.getShellName()).toString();
         _sessionshellToServer.remove (key);
    }
         


}
