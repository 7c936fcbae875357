package com.lanvebex.FeatureModeler.CATExceptionModule;

/**
 * Exception associated with the feature modeler : the instance you want to access has been removed.
 *
 */

public class CATSpecInstanceRemovedException extends CATRuntimeException
{
	public CATSpecInstanceRemovedException()
	{
	super();
	}
	
	/**
	 * Unchecked because it extends CATRuntimeException; the message also gets that class's prefix.
	 */
	public CATSpecInstanceRemovedException(String instanceUUID)
	{
	super("The instance : " + instanceUUID + " has been removed");
	}

}
