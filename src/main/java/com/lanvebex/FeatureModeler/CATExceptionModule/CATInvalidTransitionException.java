package com.lanvebex.FeatureModeler.CATExceptionModule;

/**
 * The exception class, that holds the type of the transition made.
 */
public class CATInvalidTransitionException extends CATException
{
	/**
	 * Both type codes are printed as plain decimal bytes, not as type names.
	 */
	public CATInvalidTransitionException(byte fromType, byte toType) 
	{
		super("can't make a transition from " + Byte.toString(fromType) + " to " + Byte.toString(toType));
	}
}
