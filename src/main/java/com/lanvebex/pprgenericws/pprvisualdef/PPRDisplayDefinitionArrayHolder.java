/*
 * Slot the call for several classes fills with display definitions, as one array set by setValue;
 * it is null until set.
 */
package com.lanvebex.pprgenericws.pprvisualdef;

/**
 * Out parameter holding the display definitions of classes, filled by the service called.
 */
public class PPRDisplayDefinitionArrayHolder
{
	private PPRDisplayDefinition[] _value;

	public PPRDisplayDefinitionArrayHolder()
	{
	}

	public PPRDisplayDefinitionArrayHolder(PPRDisplayDefinition[] iValue)
	{
		_value = iValue;
	}

	public PPRDisplayDefinition[] getValue()
	{
		return _value;
	}

	public void setValue(PPRDisplayDefinition[] iValue)
	{
		_value = iValue;
	}
}
