/*
 * Checked throwable carrying only a message text, extending Throwable directly rather than
 * Exception.
 */
package com.lanvebex.catweb.accessmodel.exception;

public class PAExecuteException extends java.lang.Throwable
{
	public PAExecuteException(String message)
	{
		super(message);
	}	
}
