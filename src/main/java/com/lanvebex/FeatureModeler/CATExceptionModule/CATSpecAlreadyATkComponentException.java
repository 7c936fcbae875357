/*
 * Checked spec exception naming a CATSpecObject that is already a component; the parent prepends
 * "in Specs Modeler" to the quoted name message.
 */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATSpecAlreadyATkComponentException extends CATSpecException
{
	public CATSpecAlreadyATkComponentException()
	{
		super();
	}
	public CATSpecAlreadyATkComponentException(String name)
	{
		super(" :the following CATSpecObject: \"" + name + "\" is already a component." );
	}
}
