/*
 * Streamable wrapper for a Uuid byte array that delegates marshalling and TypeCode to UuidHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class UuidHolder
	implements Streamable
{
	public byte[] value;

	public UuidHolder()
	{
		// Unlike the struct holders, the no-argument form leaves value null until it is assigned
		// or filled by _read.
		super();
	}

	public UuidHolder(byte[] initial)
	{
		super();
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = UuidHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		UuidHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return UuidHelper.type();
	}

}
