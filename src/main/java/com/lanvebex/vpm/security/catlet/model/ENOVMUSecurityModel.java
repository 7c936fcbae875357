/*
 * Fetches roles through a dispatcher instead of a CORBA security manager. getUserRoles parses the
 * host and port, opens a session and server token, and asks ENOVMULogonServices for roles, passing
 * itself as the token provider. The one-argument setCurrentRole selects the role, then releases
 * the token and deletes the session, so getUserRoles must come first. No VPM server is launched at
 * construction, and the project list is always empty.
 */
package com.lanvebex.vpm.security.catlet.model;

import com.lanvebex.pprdispatcherjclient.pprdjcservices.Context;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherException;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherFactory;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.DispatcherServices;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerToken;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.ServerTokenProvider;
import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.security.ENOVMULogonServices;
import com.lanvebex.vpm.util.SecurityLanguage;

import java.util.Vector;

public final class ENOVMUSecurityModel extends CATSecurityModel implements ServerTokenProvider
{
    /**
     * Set by getUserRoles; setCurrentRole and getUserEmail use this field rather than
     * the login argument.
     */
    private String userName;

    public static String ERROR_GETTING_ROLE_LIST =
            SecurityLanguage.getMessagesString("str_ErrorGettingRoleList");

	private String serverHostAndPort = null;
	private SessionToken    session_token = null;
	private ServerToken     server_token  = null;
	private DispatcherServices dispatcher = null;
	/**
	 * One shared LOGON context is used for every session this class creates.
	 */
	private static final Context context = new Context(0, "LOGON");

	public ENOVMUSecurityModel(final String clientID, 
                           final String serverHost)
	{
		// Passing false skips connecttoServers, so the inherited CORBA manager stays null.
		super (clientID, serverHost, false);

		serverHostAndPort = serverHost;
	}

	public final ServerToken getServerToken()
	{
		// Null before getUserRoles succeeds and again after setCurrentRole.
		return(server_token);
	}

	public final String[] getUserRoles (String userName)
	{
		this.userName = userName;
		if (serverHostAndPort == null)
		{
			System.out.println("No hostname specified");
			// Without a host no roles can be fetched.
			return(null);
		}

		// "host:port"; the port defaults to 1570
		String hostname = serverHostAndPort;
		// For "host:2000", hostname is "host" and the port is 2000; Integer.decode also accepts
		// forms such as "0x7D0".
		int serverPort = 1570;
		if (serverHostAndPort.indexOf(":") != -1)
		{
			hostname   = serverHostAndPort.substring(0, serverHostAndPort.indexOf(":"));
			try
			{
				serverPort = Integer.decode(serverHostAndPort.substring(serverHostAndPort.indexOf(":") + 1)).intValue();
			}
			catch(java.lang.NumberFormatException e)
			{
				// On an unparsable port, hostname keeps the part before the colon and the port
				// stays 1570.
				System.out.println("The ServerPort in incorrect: 1570 will be the default value");
			}
		}

		dispatcher = DispatcherFactory.getInstance(hostname, serverPort);
		String[] roles = null;
		try
		{
			// A DispatcherException from any of these three calls yields null roles; tokens
			// obtained before the failure remain set.
			session_token = dispatcher.createSession(context, 0);
			server_token = dispatcher.getServerToken(session_token, "runServerVPM_CXR1.sh", null, 0, 0);
			roles = ENOVMULogonServices.getUserRoles(userName, this);
		}
		catch(DispatcherException de)
		{
			roles = null;
		}
		return(roles);
	}

	public final String[] getProjects()
	{
		// No project is kept here, so the inherited getProjectList gets an empty list.
		return new String[0];
	}

	public final void setCurrentProject(final String objectID)
	{
	}

	public final Vector setCurrentRole(final String roleName)
	{
		// Uses the user name stored by getUserRoles.
		Vector role_priv = ENOVMULogonServices.setCurrentRole(userName, roleName, this);
		try
		{
			if (dispatcher != null)
			{
				dispatcher.releaseServerToken(server_token);
				dispatcher.deleteSession(session_token);
			}
		}
		catch(DispatcherException de)
		{
			// Nothing to do here. We are closing the connection.
		}
		// Cleared so that the next getUserRoles call opens a fresh session.
		dispatcher = null;
		session_token = null;
		server_token  = null;
		return(role_priv);
	}

	public final String getUserEmail()
	{
		return(userName);
	}

	public void releaseServerToken()
	{
		// Token release happens in setCurrentRole instead.
		return;
	}
}
