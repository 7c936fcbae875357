/*
 * Checked throwable carrying only a message text, extending Throwable directly rather than
 * Exception.
 */
package com.lanvebex.catweb.accessmodel.exception;

public class PortalAccessException extends java.lang.Throwable
{
	public PortalAccessException(String message)
	{
		super(message);
	}	
}
