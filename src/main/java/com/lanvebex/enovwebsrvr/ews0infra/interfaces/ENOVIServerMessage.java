package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

/*
 *  This interface represents a message from the server.
 */
public interface ENOVIServerMessage {
	// Severity values.
	public static final int S_OK = 0;
	/**
	 * Failure severity is negative and success is zero, so a severity can be compared against
	 * S_OK; other severity levels are not defined here.
	 */
	public static final int E_FAIL = -1;

	/*
	 * Returns the severity of the message.
	 */
	public int getSeverity();
	/*
	 *  Returns true if the message is an error message.
	 */
	public boolean isError();
	/*
	 * Returns the message.
	 */
	public String getMessage();
	/*
	 *  Returns the filename for the message.
	 */
	public String getFileName();
	/*
	 *  Returns the file line number for the message.
	 */
	public int getFileLineNumber();
}
