package com.lanvebex.vpm.infra;

/**
 * Failure during connection.
 */
public class CATConnectionFailureException extends Exception
{
	/**
	 * Constructor : creates the new exception.
	 * @param msg message
	 */
	public CATConnectionFailureException(String msg) {
		// The message names the application, host and client when the server is not running.
		super(msg);
	}
	
	/**
	 * Constructor
	 */
	public CATConnectionFailureException() {}
}
