/*
 * Checked throwable built from a message and a type code, with WARNING and FATAL as the defined
 * codes.
 */
package com.lanvebex.catweb.accessmodel.exception;

public class PortalDriverException extends java.lang.Throwable
{

    /** Exception Type **/
    static public final int WARNING       = 20;
    static public final int  FATAL         = 10;

	public PortalDriverException(String message, int type)
	{
		super(message);
	}	
}
