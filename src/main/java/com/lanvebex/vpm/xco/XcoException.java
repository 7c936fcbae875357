package com.lanvebex.vpm.xco;

/**
 * A problem occurred during the analysis of data received from the server.
 */
public class XcoException extends Exception 
{
    /**
     * Empty constructor (reserved for Xco implementation).
     */
    public XcoException() 
    {
    }

    /**
     * Creates an exception with a message.
     * @param str  the message that is passed to Xco.
     */
    public XcoException(String str) 
    {
		super(str);
    }
    
}
