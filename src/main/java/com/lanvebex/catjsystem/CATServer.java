/*
 * Base for shared server objects: init does the start, and the status records whether it happened.
 * CATServerManager calls init and only then marks the server up.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

/**
 * A server object shared by all sessions of an environment, created and started by the
 * CATServerManager on first use.
 */
public class CATServer
{
	/** Status of a server that is not started, or whose start failed. */
	public static final int CATSERVER_DOWN = 0;
	/** Status of a started server. */
	public static final int CATSERVER_UP = 1;

	/**
	 * Stays CATSERVER_DOWN if init throws, because the status is set only after it returns.
	 */
	private int _status = CATSERVER_DOWN;

	/**
	 * Starts the server in the given environment. This one has nothing to start.
	 */
	public void init(CATEnvironment iEnv)
	{
	}

	/** Returns CATSERVER_UP once the server is started, CATSERVER_DOWN before. */
	public int getServerStatus()
	{
		return _status;
	}

	/**
	 * Package-private, so only classes of this package, such as CATServerManager, can change the
	 * status.
	 */
	void setServerStatus(int iStatus)
	{
		_status = iStatus;
	}
}
