/*
 * Adapts a LogonSession to the base logon token. Connection details, credentials, session token
 * and role are read straight from the session, and the role string is split at its dots into role,
 * organization and project parts. In dispatcher mode 2 the token registers itself with
 * ServerTerminationMgr under a client id. A crash or timeout event then clears the vault session,
 * removes the token from the settings and records the reason. invalidate removes the registration,
 * empties the cache and vault session, and closes the session.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodewrapper;

import com.lanvebex.catweb.base.event.ServerConnectionEvent;
import com.lanvebex.catweb.base.event.ServerConnectionListener;
import com.lanvebex.catweb.base.util.CorbaConnectionHandler;
import com.lanvebex.enovwebsrvr.ews0infra.infra.CacheManager;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.lanvebex.enovwebsrvr.ews0infra.utils.LCACATSessionWrapper;
import com.lanvebex.enovwebsrvr.ews0infra.utils.VaultUtilities;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.LogonSession;
import com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.ServerTerminationMgr;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherFactory;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

public class ENOVXNodeLogonToken extends ENOVBaseLogonToken implements ServerConnectionListener {
	
	private static final String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeWrapper.ENOVXNodeLogonToken"; //$NON-NLS-1$
	
	private LogonSession session;
	
	public ENOVXNodeLogonToken(LogonSession session) {
		this.session = session;
		setLocale(session.getLocale());
		// Runs after session is assigned, since the client id used for registration is built from
		// the session's host, port, user and password.
		registerCrashListener(); // Register the token for crash detection
	}
	
	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#getServerHost()
	 */
	public String getServerHost() {
		return session.getServerHost();
	}

	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#getServerPort()
	 */
	public int getServerPort() {
		return session.getServerPort();
	}

	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#getUserId()
	 */
	public String getUserId() {
		return session.getUser();
	}

	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#getEncryptedPassword()
	 */
	public String getEncryptedPassword() {
		return session.getPassword();
	}

	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#getSessionToken()
	 */
	public SessionToken getSessionToken() {
		return session.getSessionToken();
	}

	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#getLogonContext()
	 */
   	public String getLogonContext()
   	{
       // Returns the whole role string, dots included; the three methods below each take one
       // dot-separated part of it.
       return session.getRole();
   	}
    
	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#getLogonOrg()
	 */
   	public String getLogonOrg()
   	{
   		String logonOrg = null;
        String logonRole = session.getRole();

        if (logonRole != null) {
        	// The organization lies between the first and last dot: 'R.O.P' gives 'O', 'R.O1.O2.P'
        	// gives 'O1.O2', and a string with one dot or none gives null because the two indexes
        	// are then equal.
        	int startIndex = logonRole.indexOf('.');
           	int stopIndex = logonRole.lastIndexOf('.');

           	if (stopIndex > startIndex)
               	logonOrg = logonRole.substring(startIndex + 1, stopIndex);   		
        }
        return logonOrg;
   	}
    
	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#getLogonProject()
	 */
   	public String getLogonProject()
   	{
   		String logonProject = null;
        String logonRole = session.getRole();

        if (logonRole != null) {
        	// Everything after the last dot: 'R.O.P' and 'R.P' both give 'P'; a string with no dot
        	// gives null.
        	int startIndex = logonRole.lastIndexOf('.');

           	if (startIndex > -1)
               	logonProject = logonRole.substring(startIndex + 1);
        }        
        return logonProject;
  	}

	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#getLogonRole()
	 */
   	public String getLogonRole()
   	{
	   	String logonRole = null;
	   	String role = session.getRole();

        if (role != null) {
        	// Everything before the first dot: 'R.O.P' gives 'R'; a string with no dot gives null
        	// rather than the whole string.
        	int stopIndex = role.indexOf('.');

           	if (stopIndex > -1)
           		logonRole = role.substring(0, stopIndex);
	   	}
        return logonRole;
	}    
   	
   	public LogonSession getLogonSession() {
   		return session;
   	}

	/**
	 * @see com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseLogonToken#invalidate()
	 */
	public void invalidate() {
		cleanUp();		
		System.out.println("P55 :: Clearing vault session from invalidate()");
		VaultUtilities.clearVaultSession();
		session.close();
	}

	private void cleanUp() {
		unregisterCrashListener();
		
		CacheManager cm = getCacheManager();
		
		if(cm != null) {
			cm.clear();
		}
	}
	
	private void registerCrashListener() {
		// Registration and removal are gated on the same dispatcher mode, so they stay paired; in
		// any other mode the token is never added to ServerTerminationMgr.
		if(DispatcherFactory.getMode() == 2) {
			ServerTerminationMgr.addListener(this, getClientId());
		}
	}
	
	private void unregisterCrashListener() {
		if(DispatcherFactory.getMode() == 2) {
			ServerTerminationMgr.removeListener(this, getClientId());
		}				
	}
	
	/**
	 * @see com.lanvebex.catweb.base.event.ServerConnectionListener#serverCrashed(com.lanvebex.catweb.base.event.ServerConnectionEvent)
	 */
	public void serverCrashed(ServerConnectionEvent sce) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeLogonToken::serverCrashed"); // $NON-NLS-1$
		
		try {
			trace.println(sce.toString());
			commitSuicide("ServerCrash"); //$NON-NLS-1$
		}
		finally {
			trace.endMethod();
		}
	}

	/**
	 * @see com.lanvebex.catweb.base.event.ServerConnectionListener#serverTimeout(com.lanvebex.catweb.base.event.ServerConnectionEvent)
	 */
	public void serverTimeout(ServerConnectionEvent sce) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeLogonToken::serverTimeout"); // $NON-NLS-1$
		
		try {
			trace.println(sce.toString());
			commitSuicide("ServerTimeout"); //$NON-NLS-1$
		}
		finally {
			trace.endMethod();
		}		
	}

	/**
	 * Cached client id, filled in by the first getClientId call that finds one.
	 */
	private String myClientId = null;
	
	private String getClientId() {
		// A null result is not cached: if no connection handler exists for host and port joined by
		// a colon, for example 'srv:1234', or isClientConnected returns null, the next call asks
		// again.
		if(myClientId == null) {
			CorbaConnectionHandler handler = CorbaConnectionHandler.get(getServerHost() + ":" + getServerPort()); //$NON-NLS-1$
			
			if(handler == null) {
				return null;
			}
			myClientId = handler.isClientConnected(session.getUser(), session.getPassword());
		}
		return myClientId;
	}
	
	private void commitSuicide(String msg) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ENOVXNodeLogonToken::commitSuicide"); // $NON-NLS-1$
		
		try {
			// Remove the vault session
			trace.println("P55 :: Clearing vault session from commitSuicide()");
			VaultUtilities.clearVaultSession();
			ENOVISettings settings = getSettings();
			
			if(settings != null) {
				// The settings key under which the token is stored is itself configurable through
				// EV5.TOKEN_NAME, with 'token' as the fallback.
				String tkident = (String)settings.getSettingsValue("EV5.TOKEN_NAME"); //$NON-NLS-1$
				
				if (tkident == null)
					tkident = "token"; //$NON-NLS-1$
				
				settings.removeSettingsValue(tkident);
				// After the token entry is removed, the reason ('ServerCrash' or 'ServerTimeout')
				// is left in the settings under no_token_msg.
				settings.setSettingsValue("no_token_msg", msg); //$NON-NLS-1$
				// Only settings that are an LCACATSessionWrapper are unregistered from the
				// session; with null settings nothing beyond clearing the vault session happens.
				if (settings instanceof LCACATSessionWrapper)
					session.unregister3dcom((LCACATSessionWrapper)settings);
			}
		}
		finally {
			trace.endMethod();
		}
	}
}
