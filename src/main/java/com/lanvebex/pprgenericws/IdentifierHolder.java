/*
 * Slot the service writes one created object's identifier into; until then getValue returns null.
 */
package com.lanvebex.pprgenericws;

/**
 * Out parameter holding the Identifier of an object, filled by the service called.
 */
public class IdentifierHolder
{
	private Identifier _value;

	public IdentifierHolder()
	{
	}

	public IdentifierHolder(Identifier iValue)
	{
		_value = iValue;
	}

	public Identifier getValue()
	{
		return _value;
	}

	public void setValue(Identifier iValue)
	{
		_value = iValue;
	}
}
