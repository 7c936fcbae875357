/*
 * A Streamable wrapper that lets a String array travel inside an Any or a stream, with its
 * reading, writing and typecode all supplied by TYP_ListOfValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import org.omg.CORBA.portable.Streamable;

public final class TYP_ListOfValueHolder implements Streamable
{
	public String[] value;

	/**
	 * Leaves value null until it is assigned or filled by _read.
	 */
	public TYP_ListOfValueHolder()
	{
	}

	public TYP_ListOfValueHolder(String[] value)
	{
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream input)
	{
		value = TYP_ListOfValueHelper.read(input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream outputStream)
	{
		TYP_ListOfValueHelper.write(outputStream, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return TYP_ListOfValueHelper.type();
	}
}
