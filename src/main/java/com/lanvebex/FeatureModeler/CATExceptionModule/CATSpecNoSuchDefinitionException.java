package com.lanvebex.FeatureModeler.CATExceptionModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

/**
 * <code>CATSpecNoSuchDefinitionException</code> is the
 * exception class that holds the name the <code>CATAttribute</code>
 * when failed to retrieve.
 *
 */

public class CATSpecNoSuchDefinitionException extends CATSpecException
{
	public CATSpecNoSuchDefinitionException()
	{
		super();
	}
	/**
	 * Reads the object's name and UUID while building the message, so the object must not be null.
	 */
	public CATSpecNoSuchDefinitionException(CATSpecObject object, String name)
	{
		super(" :the definition of " + name + " was not found on " + object.getName() + " " + object.getUUID());
	}
}
