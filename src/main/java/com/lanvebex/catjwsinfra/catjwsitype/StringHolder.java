package com.lanvebex.catjwsinfra.catjwsitype;

/**
 * Out parameter holding a String, filled by the service called.
 */
public class StringHolder
{
	private String _value;

	public StringHolder()
	{
	}

	public StringHolder(String iValue)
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
