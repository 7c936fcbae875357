/*
 * Singleton that reaches a database authentication object on a remote server through CORBA. Its
 * constructor launches the server program, connects and checks licensing, resolves a global
 * factory and asks it for the authentication object. Any failed step is logged through trace and
 * stops construction, leaving dbAuthentication null. isAuthenticationNeeded and authenticate query
 * that object, and treat a missing proxy or a SystemException as authentication required or
 * failed.
 */
package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.model.CATDbAuthenticationORB;
import com.lanvebex.catweb.base.catlet.model.CATDbAuthenticationORBHelper;
import com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL;

import org.omg.CORBA.SystemException;

/**
 * Contains methods which allow to launch a server application on
 * the attached computer.
 *
 *
 */

public class VPMAuthenticationServices extends VPMAuthenticationServicesAbstract
{
	// We are ready to create some management objects for the user
	// such as orb where we can create factories for database objects
	// This object is reponsible for authenticating the user on the database
	protected CATDbAuthenticationORB dbAuthentication;

	protected static VPMAuthenticationServices instance;

	/**
	 * Default constructor. It is protected as it is a Singleton. It should be instantiated through getInstance method.
	 */
	protected VPMAuthenticationServices()
	{
		// Server creation parameters
		String myclientName = ServerAuthenticationServices.getAuthenticationClientID();
		String myhostname = ServerAuthenticationServices.getAuthenticationHost();
		String myport = String.valueOf(ServerAuthenticationServices.getAuthenticationPort());
		
		// Example: host "srv" and port 1234 give "srv:1234", the form used below for launching,
		// connecting and resolving.
		String hostAndPort = myhostname+":"+myport;
		String serverName = ServerConnectionServices.launchServer("runServerCATIA", hostAndPort, myclientName);
		if (serverName == null)
		{
			trace.println("Cannot launch V4 server");
			// Returning early leaves dbAuthentication null, yet the instance is still created and
			// kept by getInstance.
			return;
		}
		try
		{
			ServerConnectionServices.connectServerAndCheckLicensing(serverName, hostAndPort);
		}
		catch(ServerConnectionException e) {
			trace.println("Cannot connect on V4 server");
			if (trace.getActive())
				e.printStackTrace();
			return;
		}
		// create a factory to create database objects
		CATGlobalFactoryIDL topLevelFactory = (CATGlobalFactoryIDL) ServerConnectionServices.resolveCorbaObject(serverName,
																												hostAndPort,
																												"com.lanvebex.catweb.base.catlet.model.CATGlobalFactoryIDL");
		if (topLevelFactory == null)
		{
			trace.println("Unable to fond CATGlobalFactoryIDL object on server" + serverName);
			return;
		}

		// create database object for authentication
		try
		{
			// On a SystemException dbAuthentication stays null and construction still completes.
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
	 * Creates an instance of a singleton VPMAuthenticationServices.
	 * The constructor of this class is protected as it is a singleton.
	 */
	public static VPMAuthenticationServices getInstance()
	{
		// Created on the first call only, so a failed server connection is not retried by later
		// calls.
		if (instance == null)
            instance = new VPMAuthenticationServices();
		return instance;
	}

	/**
	 *@see VPMAuthenticationServicesAbstract#isAuthenticationNeeded()
	 */
	public boolean isAuthenticationNeeded()
	{
		// Only a successful remote answer is cached; the paths that return true below set nothing,
		// so a later call asks again.
		if (authenticationChecked)
			return authenticationNeeded;
		
		// request proxy corba object to know if authentication is needed
		if (dbAuthentication == null)
		{
			// no corb object avaiblable, impossible to authenticate, so return true
			trace.println("No CORBA proxy available. Return true");
			// With no proxy, authenticate(String, String) then returns -1.
			return true;
		}	
		else {	
			try {
				// ask for authentication
				authenticationNeeded = dbAuthentication.isAuthenticationRequired();
				authenticationChecked = true;
				
				trace.println("Is authentication required: " + authenticationNeeded);
			}
			catch(SystemException e) {
				if (trace.getActive())
					e.printStackTrace();
				return true;
			}
		}
		return authenticationNeeded;
	}


	/**
	 * @see VPMAuthenticationServicesAbstract#authenticate(String, String)
  	 */
	public int authenticate(String name, String password)
	{
		// A result of 0 means either that no authentication is needed or that it succeeded.
		if (!isAuthenticationNeeded())
			return 0;

		if (dbAuthentication == null)
		{
			// no corb object avaiblable, impossible to authenticate
			trace.println("No CORBA proxy available. Can't authenticate");
			return -1;
		}	

		// Stays -1 if the remote call throws.
		int result = -1;

		// ask for authentication
		try
		{
			result = dbAuthentication.authenticate(name, password);
			if (result == 0)
			{
				username = name;
				// Stores the credentials in the shared static fields, so the base class's
				// authenticate() later reuses them without showing its dialog.
				VPMAuthenticationServices.password = password;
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
