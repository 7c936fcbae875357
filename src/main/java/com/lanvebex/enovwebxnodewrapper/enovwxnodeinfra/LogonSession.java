/*
 * Holds one logged-on user's credentials, server address, locale, current role and dispatcher
 * session token. LogonModel calls the package-private constructor after a successful logon, and it
 * creates the token with a Context whose ID comes from the clock. close deletes the token and logs
 * off. unregister3dcom and initCmdFactory reach classes by reflection, and they share the lazily
 * filled class caches through classForName.
 */
package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra;

import com.lanvebex.enovwebsrvr.ews0infra.utils.LCACATSessionWrapper;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace;
import com.lanvebex.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.Context;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherServices;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;

import java.lang.reflect.Method;
import java.util.Locale;

public class LogonSession 
{
	private final static String TRACE_NAME = "ENOVWebXNodeWrapper.ENOVWXNodeInfra.LogonSession";	
	private final static String ENOVIA_SHELL = "runServerVPM_CXR1.sh";
	private final static String UNUSED_PARM = "unused_parm";
	
	private String _username;
	private String _password;
	private String _serverHost;
	private int _serverPort;
	/**
	 * Stays null until LogonModel's role methods call setRole.
	 */
	private String _role;
	private Locale _locale;
	private DispatcherServices _dispServices;
	/**
	 * Null when createSession returned null or threw, and after a successful close.
	 */
	private SessionToken _sessionToken;
	
	// cached class lookups
	static Class cachedCatSessionClass = null;
	static Class cachedStringClass = null;

	static {
		
		String contexttype = System.getProperty("NativeCommandImpl");
		if (contexttype != null) {
			Boolean.getBoolean("NativeCommandImpl");
		}

		// the command factory is not switched at class initialisation
		if (false) {
			initCmdFactory();
		}
    }
    
	/**
	 * Failures are traced rather than thrown, so the object is always constructed. Callers must
	 * allow for a null session token.
	 */
	LogonSession(String iUsername, String iPassword, String iServerHost, int iServerPort, DispatcherServices iDispServices, Locale llocale) {
		WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME, "LogonSession::LogonSession");
		try {
			_username = iUsername;
			_password = iPassword;
			_serverHost = iServerHost;
			_serverPort = iServerPort;
			_dispServices = iDispServices;
			_locale = llocale;
			stracer.println("serverHost = ["+_serverHost+"]");
			stracer.println("serverPort = ["+_serverPort+"]");
			// context ID derived from the current time, kept non-negative
			int contextID = (int)System.currentTimeMillis();
			// For example, a truncated value of -5 becomes 2147483642.
			if(contextID < 0) contextID += Integer.MAX_VALUE;
			Context ctx = new Context(contextID, "WebAppli");
			_sessionToken = _dispServices.createSession(ctx, 0);
			if (_sessionToken == null)
			{
				stracer.printError("Failed to create session token");
			}
			// Checking isEnabled first avoids the getUuid and getSessionTokenId calls when tracing
			// is off.
			if (stracer.isEnabled() && _sessionToken != null)
			{
				stracer.println("session token uuid = "+_sessionToken.getUuid());
				stracer.println("session token id = "+_sessionToken.getSessionTokenId());
			}
		}
		catch(Exception e) {
			stracer.printError(e);
		}
		finally {
			stracer.endMethod();
		}
	}
	
	public Locale getLocale() {
		return _locale;
	}
	
	public void setRole(String iRole) {
		_role = iRole;
	}
	
	public String getUser() {
		return _username;
	}
	
	public String getRole() {
		return _role;
	}

	public String getServerHost() {
		return _serverHost;
	}

	public int getServerPort() {
		return _serverPort;
	}
	
	public String getPassword() {
		return _password;
	}
	
	public SessionToken getSessionToken() {
		return _sessionToken;
	}

	/**
	 * A failed deleteSession is logged and logoff is still attempted. If logoff throws, the outer
	 * catch skips the nulling below, so the fields stay set. A second call finds _dispServices
	 * null and does nothing.
	 */
	public void close()
	{
		WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME, "LogonSession::close");
		try {
			if (_dispServices != null)
			{
				if (_sessionToken != null)
				{
					stracer.println("deleting session");
					try {
						_dispServices.deleteSession(_sessionToken);
					} catch (Exception e) {
						stracer.printError(e);
					}
				}

				stracer.println("logging off");
				_dispServices.logoff();
			}
			
			_sessionToken = null;
			_dispServices = null;
		} catch (Exception e) {
			stracer.printError(e);
		} finally {
			stracer.endMethod();
		}
	}
	
	// unregisters "ENOVIA" from the WSRegisterManager of the given CATSession, looked up by reflection;
	// any failure is ignored
	public void unregister3dcom(com.lanvebex.enovwebsrvr.ews0infra.utils.LCACATSessionWrapper iCATSessionWrapper)
	{		
		try {
			Class cls_WSRegisterManager = null;
			Object oRegisterManager = null;
			Class cls[] = new Class[1];
			// classForName turns a missing class into NoClassDefFoundError, which is an Error that
			// the catch (Exception) below does not take.
			cls[0] = (cachedCatSessionClass == null) ? cachedCatSessionClass = classForName("com.lanvebex.catjsystem.CATSession") 
            				: cachedCatSessionClass;		
			cls_WSRegisterManager = Class.forName("com.lanvebex.PPRNBregistry.services.register.WSRegisterManager");
			java.lang.reflect.Method method = cls_WSRegisterManager.getMethod("getRegisterManager", cls); 
			Object args[] = new Object[1];
			args[0] = iCATSessionWrapper.getCATSessionObject();
			// getRegisterManager is static, so it is invoked with a null target and the unwrapped
			// CATSession object as its argument.
			oRegisterManager = method.invoke(null,args);	    		
			
    		cls = new Class[1];
			cls[0] = (cachedStringClass == null) ? cachedStringClass = classForName("java.lang.String") 
          				: cachedStringClass;
			Class cls_method = cls_WSRegisterManager;
			method = cls_method.getMethod("unregister", cls); 
			
			args = new Object[1];
			args[0] = "ENOVIA";
			// unregister is invoked on the manager instance returned above.
			method.invoke(oRegisterManager, args);
		}
		catch(Exception e) {
		}
	}	
	
	/**
	 * Calls the factory's setCommandClass by reflection, passing the command class name. Any
	 * failure is only traced as a warning.
	 */
	static private final void initCmdFactory() {
		WSTrace stracer = WSTraceMgr.startMethod(TRACE_NAME, "LogonSession::initCmdFactory");
		try {
			String factoryClassName = "com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory";
			String commandClassName = "com.lanvebex.vpm.infra.ENOVWebAppCommand";
			stracer.println("factory class name = "+factoryClassName);
			stracer.println("command class name = "+commandClassName);
			Class factoryClass = Class.forName(factoryClassName);
			Class param_type[] = new Class[1];
			param_type[0] = (cachedStringClass == null) ? cachedStringClass = classForName("java.lang.String") 
            				: cachedStringClass;		
			Method method = factoryClass.getDeclaredMethod("setCommandClass", param_type);
			Object args[] = new Object[1];
			args[0] = commandClassName;
			method.invoke(null, args);
			stracer.println("-- done");
		}
		catch(Exception e) {
			stracer.println("WARNING! Failed to change the command factory");
			stracer.println(e.toString());
		} finally {
			stracer.endMethod();
		}
	}


	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the
	 * method can be used inside the cache expressions above.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	
}
