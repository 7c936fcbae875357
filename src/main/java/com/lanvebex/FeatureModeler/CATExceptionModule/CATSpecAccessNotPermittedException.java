/*
 * Checked spec exception naming a definition that forbids the requested kind of access; the parent
 * prepends "in Specs Modeler" to the message.
 */
package com.lanvebex.FeatureModeler.CATExceptionModule;

public class CATSpecAccessNotPermittedException extends CATSpecException
{
	public CATSpecAccessNotPermittedException()
	{
		super();
	}
	public CATSpecAccessNotPermittedException(String name)
	{
		super(" :the definition of " + name + " does not permit this type of access !!" );
	}
}
