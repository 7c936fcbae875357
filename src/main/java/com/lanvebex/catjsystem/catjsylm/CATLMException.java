/*
 * A checked exception that carries only a message, thrown when a license is refused.
 */
package com.lanvebex.catjsystem.catjsylm;

/**
 * Raised when a license cannot be granted.
 */
public class CATLMException extends Exception
{
	public CATLMException(String iMessage)
	{
		super(iMessage);
	}
}
