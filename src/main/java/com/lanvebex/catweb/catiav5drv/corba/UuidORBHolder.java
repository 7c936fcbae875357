/*
 * Streamable wrapper for a UuidORB byte array that hands read, write and TypeCode to
 * UuidORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class UuidORBHolder
	implements Streamable
{
	public byte[] value;

	public UuidORBHolder()
	{
		super();
	}

	public UuidORBHolder(byte[] initial)
	{
		// Stores the given array reference itself, so later changes to that array show in the
		// holder.
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = UuidORBHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		UuidORBHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return UuidORBHelper.type();
	}

}
