package com.lanvebex.FeatureModeler.CATExceptionModule;

/**
 * <code>CATException</code> representes the root of the exceptions hierarchy.
 */

public class CATException extends Exception
{

	/**
	 * Checked exception, so callers must catch or declare every exception of this hierarchy.
	 */
	public CATException() 
	{ 
		super(); 
	}

	/**
	 * The message is passed through unchanged; subclasses add their own prefixes.
	 */
	public CATException(String s) 
	{ 
		super(s); 
	}
}
