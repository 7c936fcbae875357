/*
 * Wraps the direction string of the expand calls; any string, null included, is kept without a
 * check.
 */
package com.lanvebex.pprgenericws;

/**
 * Direction in which an object is expanded along its relations.
 */
public class DirEnum
{
	private String _value;

	public DirEnum()
	{
	}

	public DirEnum(String iValue)
	{
		_value = iValue;
	}

	public String getValue()
	{
		return _value;
	}

	public void setValue(String iValue)
	{
		_value = iValue;
	}
}
