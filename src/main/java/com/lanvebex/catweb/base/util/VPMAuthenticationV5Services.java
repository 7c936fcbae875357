/*
 * Any failure while building the object leaves dbAuthentication null: a failed launch, a failed
 * connection, a missing factory or a remote exception. The object is still returned in that state.
 * isAuthenticationNeeded asks the server once and caches the answer. authenticate relies on it to
 * skip the check or to run it, and keeps the name and password only on success.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATDbAuthenticationORB;
import com.lanvebex.catweb.base.catlet.model.CATDbAuthenticationORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;

import org.omg.CORBA.SystemException;

/**
 * Database authentication through the CATIA V5 server (runServerCX), the V5 counterpart of
 * VPMAuthenticationServices.
 * The authentication object is bound to the server it was created on: after a crash or a
 * timeout of that server, clearAuthentication drops it and the next getInstance binds a new one.
 */
public class VPMAuthenticationV5Services extends VPMAuthenticationServicesAbstract
{
	/** This object is reponsible for authenticating the user on the database */
	protected CATDbAuthenticationORB dbAuthentication;

	/**
	 * The shared instance; getInstance creates it when null and clearAuthentication resets it.
	 */
	protected static VPMAuthenticationV5Services instance;

	/**
	 * Launches and connects the V5 server, then creates the authentication object on it.
	 * It is protected as it is a Singleton. It should be instantiated through getInstance method.
	 */
	protected VPMAuthenticationV5Services()
	{
		String myclientName = ServerAuthenticationServices.getAuthenticationClientID();
		// The host and port are joined as host:port, so a host srv with port 1234 gives srv:1234.
		String hostAndPort = ServerAuthenticationServices.getAuthenticationHost() + ":"
				+ ServerAuthenticationServices.getAuthenticationPort();

		String serverName = ServerConnectionServices.launchServer("runServerCX", hostAndPort, myclientName);
		// The object is still built after this return, with dbAuthentication null, so
		// isAuthenticationNeeded answers true and authenticate returns -1.
		if (serverName == null)
		{
			trace.println("Cannot launch V5 server");
			return;
		}
		try
		{
			ServerConnectionServices.connectServerAndCheckLicensing(serverName, hostAndPort);
		}
		catch(ServerConnectionException e) {
			trace.println("Cannot connect on V5 server");
			if (trace.getActive())
				e.printStackTrace();
			return;
		}
		// create a factory to create database objects
		CATGlobalFactoryIDL topLevelFactory = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(serverName,
				hostAndPort, "com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
		if (topLevelFactory == null)
		{
			trace.println("Unable to find CATGlobalFactoryIDL object on server " + serverName);
			return;
		}

		// create database object for authentication
		try
		{
			// A SystemException here also leaves dbAuthentication null, with a stack trace only
			// when tracing is active.
			dbAuthentication = CATDbAuthenticationORBHelper.narrow(
						topLevelFactory.createFactory("CATDbAuthenticationORBImpl", "GW0AUTH"));
		}
		catch ( SystemException sysExc)
		{
			if (trace.getActive())
				sysExc.printStackTrace();
		}
	}

	/**
	 * Returns the singleton, creating it (and its server binding) when needed.
	 */
	public static VPMAuthenticationV5Services getInstance()
	{
		// A construction that failed is still stored, so a retry needs clearAuthentication first.
		if (instance == null)
			instance = new VPMAuthenticationV5Services();
		return instance;
	}

	/**
	 * Forgets the authentication: the user name and password given so far, and the binding to
	 * the server, so that the next authentication starts over on a new server.
	 */
	public void clearAuthentication()
	{
		username = null;
		password = null;
		authenticationChecked = false;
		authenticationNeeded = false;
		dbAuthentication = null;
		// Only the current singleton resets the static field, so clearing an older instance leaves
		// a newer one in place.
		if (instance == this)
			instance = null;
	}

	/**
	 *@see VPMAuthenticationServicesAbstract#isAuthenticationNeeded()
	 */
	public boolean isAuthenticationNeeded()
	{
		// Once the server has answered, that cached answer is returned without a remote call.
		if (authenticationChecked)
			return authenticationNeeded;

		if (dbAuthentication == null)
		{
			// no corba object available, impossible to authenticate, so return true
			trace.println("No CORBA proxy available. Return true");
			return true;
		}
		try {
			authenticationNeeded = dbAuthentication.isAuthenticationRequired();
			authenticationChecked = true;
			trace.println("Is authentication required: " + authenticationNeeded);
		}
		catch(SystemException e) {
			if (trace.getActive())
				e.printStackTrace();
			// A remote failure answers true without caching, so the next call asks the server
			// again.
			return true;
		}
		return authenticationNeeded;
	}

	/**
	 * @see VPMAuthenticationServicesAbstract#authenticate(String, String)
	 */
	public int authenticate(String name, String pwd)
	{
		// Returns 0 at once when the server says no authentication is needed.
		if (!isAuthenticationNeeded())
			return 0;

		if (dbAuthentication == null)
		{
			trace.println("No CORBA proxy available. Can't authenticate");
			return -1;
		}

		// Stays -1 when the remote call throws, so the caller gets -1 for that failure.
		int result = -1;
		try
		{
			result = dbAuthentication.authenticate(name, pwd);
			// Only a result of 0 keeps the name and password; any other code leaves the earlier
			// ones in place.
			if (result == 0)
			{
				username = name;
				password = pwd;
			}
		}
		catch ( SystemException sysExc)
		{
			if (trace.getActive())
				sysExc.printStackTrace();
		}

		trace.println("User " + name + " authenticated. Result: " + result);

		return result;
	}
}
