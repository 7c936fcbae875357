/*
 * Query manager failure that carries a severity code along with the message; it extends Throwable
 * directly.
 */
package com.lanvebex.catweb.commonQuery.structure;

public class QueryManagerException extends Throwable
{
	public static final int WARNING      = 20;
	public static final int NO_CONNECTED = 255;
	public static final int FATAL        = 10;

	/**
	 * Starts as FATAL, but the only constructor always overwrites it.
	 */
	int errorType = FATAL;

	public QueryManagerException(String s, int type)
	{
		super(s);
		errorType = type;
	}
	public int getType()
	{
		return errorType;
	}
}
