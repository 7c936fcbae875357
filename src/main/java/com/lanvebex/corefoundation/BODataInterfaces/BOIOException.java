/*
 * An exception that may carry an integer error code next to its message.
 */
package com.lanvebex.corefoundation.BODataInterfaces;

/**
 * 
 * Exception manipulée lors des traitement de l'api
 */

public
class BOIOException extends Exception
{
	/**
	 * Stays 0 unless a code-taking constructor sets it.
	 */
	protected int errorcode = 0;

	public BOIOException()
	{
	  super();
	}

	public BOIOException( String iMessage )
	{
		super( iMessage );
	}

	public BOIOException( int iCode , String iMessage )
		{
		super( iMessage );
		errorcode=iCode;
		}

	/**
	 * Calls no message constructor, so the message stays null and only the code is kept.
	 */
	public BOIOException( int iCode )
		{
		errorcode=iCode;
		}

	public int getErrorCode ()
		{
		return( errorcode );
		}
		
}
