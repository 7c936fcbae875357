/*
 * Slot the single-class display call fills, next to its ReplicaHolder result; getValue is null
 * until setValue or the filling constructor sets it.
 */
package com.lanvebex.pprgenericws.pprvisualdef;

/**
 * Out parameter holding the display definition of a class, filled by the service called.
 */
public class PPRDisplayDefinitionHolder
{
	private PPRDisplayDefinition _value;

	public PPRDisplayDefinitionHolder()
	{
	}

	public PPRDisplayDefinitionHolder(PPRDisplayDefinition iValue)
	{
		_value = iValue;
	}

	public PPRDisplayDefinition getValue()
	{
		return _value;
	}

	public void setValue(PPRDisplayDefinition iValue)
	{
		_value = iValue;
	}
}
