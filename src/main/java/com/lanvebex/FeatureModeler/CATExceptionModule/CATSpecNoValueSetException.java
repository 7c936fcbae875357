package com.lanvebex.FeatureModeler.CATExceptionModule;

/**
 * <code>CATSpecNoValueSetException</code> is the
 * exception class that holds the name the <code>CATAttribute</code>
 * when the attribute to be retrieved has no value (maybe initially).
 *
 */

public class CATSpecNoValueSetException extends CATSpecException
{
	public CATSpecNoValueSetException()
	{
		super(" :Attribute is unset!!");
	}
	/**
	 * The no-argument form instead reports a generic unset attribute.
	 */
	public CATSpecNoValueSetException(String name)
	{
		super(" :the value of " + name + " was not set !!" );
	}
}
