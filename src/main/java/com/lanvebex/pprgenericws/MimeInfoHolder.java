/*
 * Slot a document stream call fills with MimeInfo; the value is null until setValue or the filling
 * constructor sets it.
 */
package com.lanvebex.pprgenericws;

/**
 * Out parameter holding the MIME information of a document, filled by the service called.
 */
public class MimeInfoHolder
{
	private MimeInfo _value;

	public MimeInfoHolder()
	{
	}

	public MimeInfoHolder(MimeInfo iValue)
	{
		_value = iValue;
	}

	public MimeInfo getValue()
	{
		return _value;
	}

	public void setValue(MimeInfo iValue)
	{
		_value = iValue;
	}
}
