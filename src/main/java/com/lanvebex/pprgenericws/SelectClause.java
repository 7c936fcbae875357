/*
 * Wraps the mask text passed to object reads; the string is stored as given, with no parsing or
 * check.
 */
package com.lanvebex.pprgenericws;

/**
 * Which attributes of objects a call returns, as an XML text naming the mask (&lt;MaskName&gt;...&lt;/MaskName&gt;).
 */
public class SelectClause
{
	private String _value;

	public SelectClause()
	{
	}

	public SelectClause(String iValue)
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
