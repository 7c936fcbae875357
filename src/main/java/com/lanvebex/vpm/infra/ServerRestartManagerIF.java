package com.lanvebex.vpm.infra;

/**
 * Interface for managing Server starting and stoping
 */
public interface ServerRestartManagerIF
{
   /**
	* Start the server.
	*/
	void StartServer(String[]theSystemEnvironment);

	/**
	 * Stops the server, with no return value.
	 */
	void StopServer();

}
