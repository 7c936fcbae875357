/*
 * Holds a display definition as one string; the field is named _definition but is read and written
 * through getValue and setValue.
 */
package com.lanvebex.pprgenericws.pprvisualdef;

/**
 * How the attributes of a class are displayed, as the XML text the service gives.
 */
public class PPRDisplayDefinition
{
	private String _definition;

	public PPRDisplayDefinition()
	{
	}

	public PPRDisplayDefinition(String iValue)
	{
		_definition = iValue;
	}

	public String getValue()
	{
		return _definition;
	}

	public void setValue(String iValue)
	{
		_definition = iValue;
	}
}
