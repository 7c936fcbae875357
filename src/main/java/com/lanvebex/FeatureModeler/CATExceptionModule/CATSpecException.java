package com.lanvebex.FeatureModeler.CATExceptionModule;

/**
 * Base module of the feature modeler specifications exceptions.
 */

public class CATSpecException extends CATException
{
	public CATSpecException()
	{
	super();
	}
	/**
	 * "in Specs Modeler" is prepended with no space, so subclass messages start with " :" to
	 * separate it.
	 */
	public CATSpecException(String msg)
	{
	super("in Specs Modeler" + msg);
	}
}
