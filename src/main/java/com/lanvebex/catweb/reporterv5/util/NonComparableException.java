package com.lanvebex.catweb.reporterv5.util;

/**
 * Exception raised when two objects compared are not of the same type.
 */
public class NonComparableException extends Exception
{
	/**
	 * The message carries the class name of the rejected argument.
	 */
	public NonComparableException(String s)
	{
		super(s);
	}
}
