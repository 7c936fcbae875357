/*
 * Streamable carrier for a float[] whose reading, writing and TypeCode are all handled by
 * PolylineHelper.
 */
package com.lanvebex.catweb.clash;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PolylineHolder
	implements Streamable
{

	public float value[];

	/**
	 * value stays null until set or read.
	 */
	public PolylineHolder()
	{
	}

	public PolylineHolder(float initial[])
	{
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = PolylineHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		PolylineHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return PolylineHelper.type();
	}
}
