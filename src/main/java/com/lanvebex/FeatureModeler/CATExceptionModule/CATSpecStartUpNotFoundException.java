package com.lanvebex.FeatureModeler.CATExceptionModule;

import com.lanvebex.CATContainerModule.CATSpecContainer;

/**
 * <code>CATSpecStartUpNotFoundException</code> exception class that holds
 * the name of the startup object which has been not found.
 *
 */

public class CATSpecStartUpNotFoundException extends CATSpecException
{
	public CATSpecStartUpNotFoundException()
	{
	super();
	}

	/**
	 * The message names the startup and its type but has no verb; it reads as a fragment.
	 */
	public CATSpecStartUpNotFoundException(String startUpName, String typeName)
	{
	super("The startUp: " + startUpName + " of Type: " + typeName);
	}

	public CATSpecStartUpNotFoundException(String startUpName, String typeName, CATSpecContainer container)
	{
	// The container is rendered through its toString, and "null" is printed if it is absent.
	super("The startUp: " + startUpName + " of Type: " + typeName + " in the Container: " + container);
	}
}
