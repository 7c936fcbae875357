/*
 * Wraps the criteria text passed to query and expand calls; it is stored as given and never parsed
 * here.
 */
package com.lanvebex.pprgenericws;

/**
 * Search expression of a query: the XML text of a PPRCriteria.
 */
public class SelectExpression
{
	private String _value;

	public SelectExpression()
	{
	}

	public SelectExpression(String iValue)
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
