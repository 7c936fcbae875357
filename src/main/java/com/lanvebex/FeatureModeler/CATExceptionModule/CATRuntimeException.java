package com.lanvebex.FeatureModeler.CATExceptionModule;

/**
 * Base module of the feature modeler specifications exceptions.
 */

public class CATRuntimeException extends RuntimeException
{
	/**
	 * Unchecked, so subclasses such as the removed-instance exception need not be declared.
	 */
	public CATRuntimeException()
	{
		super();
	}
	public CATRuntimeException(String msg)
	{
		// Every message gets the "CATRuntimeException :" prefix, even an empty or null one.
		super("CATRuntimeException :" + msg);
	}

}
