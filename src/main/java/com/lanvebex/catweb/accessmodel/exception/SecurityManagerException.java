/*
 * Checked throwable pairing a message with a type code that getType returns; here WARNING is 10
 * and FATAL is 20.
 */
package com.lanvebex.catweb.accessmodel.exception;

public class SecurityManagerException extends java.lang.Throwable
{

    static public int  WARNING = 10;
    static public int FATAL = 20;

    int type         = FATAL;

	public SecurityManagerException(String message, int type)
	{
		super(message);
		this.type = type;
	}	

    public int getType()
    {
        return(type);
    }
}
