/*
 * Slot where a create call writes the new objects' identifiers; getValue stays null until setValue
 * or the filling constructor runs.
 */
package com.lanvebex.pprgenericws;

/**
 * Out parameter holding the Identifiers of objects, filled by the service called.
 */
public class IdentifierArrayHolder
{
	private Identifier[] _value;

	public IdentifierArrayHolder()
	{
	}

	public IdentifierArrayHolder(Identifier[] iValue)
	{
		_value = iValue;
	}

	public Identifier[] getValue()
	{
		return _value;
	}

	public void setValue(Identifier[] iValue)
	{
		_value = iValue;
	}
}
