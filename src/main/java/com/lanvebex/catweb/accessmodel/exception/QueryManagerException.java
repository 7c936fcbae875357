/*
 * Checked throwable pairing a message with a type code that getType reads back; WARNING, FATAL and
 * NO_CONNECTED are the defined codes.
 */
package com.lanvebex.catweb.accessmodel.exception;

public class QueryManagerException extends java.lang.Throwable
{
    /** Exception Type **/
    final static public int WARNING        = 20;
    final static public int NO_CONNECTED   = 255;
    final static public int FATAL          = 10;
    
    /**
     * Starts at FATAL's value, 10, but the constructor always overwrites it with the caller's
     * type.
     */
    int errorType                          = 10;

	public QueryManagerException(String message, int type)
	{
		super(message);
		
        errorType = type;
	}
	
    public int getType()
    {
        return(errorType);
    }
}
