package com.lanvebex.FeatureModeler.CATExceptionModule;

/**
 * <code>CATSpecAttributeAlreadyDefinedException</code> is the
 * exception class that holds the name and the type of the <code>CATAttribute</code> that exists already in the <code>CATSpecObject</code>.
 *
 */

public class CATSpecAttributeAlreadyDefinedException extends CATSpecException
{
	/**
	 * The no-argument form still carries the "Attribute is unset" text, not an empty message.
	 */
	public CATSpecAttributeAlreadyDefinedException()
	{
		super(" :Attribute is unset!!");
	}
	/**
	 * Both names are concatenated directly after their labels, with no quoting or separator
	 * spaces.
	 */
	public CATSpecAttributeAlreadyDefinedException(String nameOfSpecObj,String nameOfAttr)
	{
		super(" :the CATSpecObject:" + nameOfSpecObj + " already owns an attribute names:"+nameOfAttr);
	}
}
