/*
 * Mutable holder of one int, 0 unless given; the called service sets it and the caller reads it
 * back.
 */
package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Out parameter holding an int, filled by the service called.
 */
public class IntHolder
{
	private int _value;

	public IntHolder()
	{
	}

	public IntHolder(int iValue)
	{
		_value = iValue;
	}

	public int getValue()
	{
		return _value;
	}

	public void setValue(int iValue)
	{
		_value = iValue;
	}
}
