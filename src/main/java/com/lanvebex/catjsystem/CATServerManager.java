/*
 * Keeps one server per environment name and server name in a static table, creating it by
 * reflection from the class the environment names. Creation, init and registration all run under
 * the table lock, so a slow init holds up every other getServer call meanwhile.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.util.Hashtable;

/**
 * Hands out the servers of an environment. A server is declared in the environment by a value
 * "CATServer.&lt;name&gt;" giving its class, a CATServer with a public constructor taking no
 * argument. The first getServer creates it and starts it with init(environment); later calls
 * for the same environment name and server name return the same server.
 */
public class CATServerManager
{
	/** environment name + '/' + server name -> CATServer */
	private static Hashtable _servers = new Hashtable();

	/**
	 * Returns the server of the given name, or null when the environment declares no such server
	 * or it cannot be created.
	 */
	public static CATServer getServer(CATEnvironment iEnv, String iName)
	{
		if (iEnv == null || iName == null)
			return null;
		// Environment "Default" and server "License" give the key "Default/License", so two
		// environments with the same name share their servers.
		String key = iEnv.getName() + "/" + iName;
		synchronized (_servers)
		{
			CATServer server = (CATServer) _servers.get(key);
			if (server != null)
				return server;
			String className = iEnv.getValue("CATServer." + iName, null);
			if (className == null)
				return null;
			try
			{
				// Any failure returns null, including a class that is not a CATServer. Nothing is
				// cached, so the next call tries again.
				server = (CATServer) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
			}
			catch (Exception e)
			{
				System.err.println("CATServerManager: cannot create server " + iName + " (" + className + "): " + e);
				return null;
			}
			// If init throws, the exception leaves getServer and the server is not kept.
			server.init(iEnv);
			server.setServerStatus(CATServer.CATSERVER_UP);
			_servers.put(key, server);
			return server;
		}
	}
}
