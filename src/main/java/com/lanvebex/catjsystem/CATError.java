/*
 * Checked exception pairing a message with a name. The second constructor also takes the causing
 * throwable, passed on as the standard cause.
 */
package com.lanvebex.catjsystem;

/**
 * An error shown to the user: a name, which picks the message title in the catalogs, and a
 * message; it may carry the exception that caused it.
 */
public class CATError extends Exception
{
	private final String _name;

	public CATError(String iName, String iMessage)
	{
		super(iMessage);
		_name = iName;
	}

	public CATError(Throwable iRoot, String iName, String iMessage)
	{
		super(iMessage, iRoot);
		_name = iName;
	}
}
