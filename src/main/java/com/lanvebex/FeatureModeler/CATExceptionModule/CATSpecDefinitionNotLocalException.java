package com.lanvebex.FeatureModeler.CATExceptionModule;

/**
 * <code>CATSpecDefinitionNotLocalException</code> is the
 * exception class raised when an attribute is removed from a <code>CATSpecObject</code>
 * other than the one that created it.
 *
 */

public class CATSpecDefinitionNotLocalException extends CATSpecException
{
	/**
	 * The no-argument form reuses the "Attribute is unset" text.
	 */
	public CATSpecDefinitionNotLocalException()
	{
		super(" :Attribute is unset!!");
	}
	public CATSpecDefinitionNotLocalException(String nameOfSpecObj)
	{
		// The name is quoted, and the message says removal is allowed only on the object that
		// created the attribute.
		super(" :the attribute can be removed only from the CATspecObject that creates that Attribute. \"" + nameOfSpecObj + "\" doesn't match!!");
	}
}
