/*
 * Result slot the service fills through setValue, since Java passes references by value; getValue
 * is null until then, and the array is stored as given.
 */
package com.lanvebex.pprgenericws;

/**
 * Out parameter holding the identifiers of classes, filled by the service called.
 */
public class ClassIdentifierArrayHolder
{
	private ClassIdentifier[] _value;

	public ClassIdentifierArrayHolder()
	{
	}

	public ClassIdentifierArrayHolder(ClassIdentifier[] iValue)
	{
		_value = iValue;
	}

	public ClassIdentifier[] getValue()
	{
		return _value;
	}

	public void setValue(ClassIdentifier[] iValue)
	{
		_value = iValue;
	}
}
