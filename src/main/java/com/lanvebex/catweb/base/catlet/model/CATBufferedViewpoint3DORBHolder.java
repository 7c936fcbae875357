/*
 * Wraps a double array as a CORBA Streamable so it can travel inside an Any or as an out
 * parameter. Reading, writing and the TypeCode all go to CATBufferedViewpoint3DORBHelper, so its
 * 16-element bound holds here too.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CATBufferedViewpoint3DORBHolder implements org.omg.CORBA.portable.Streamable
{
	public double[] value;

	public CATBufferedViewpoint3DORBHolder()
	{
	}

	public CATBufferedViewpoint3DORBHolder(double[] i)
	{
		value = i;
	}

	public void _read(InputStream i)
	{
		value = CATBufferedViewpoint3DORBHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		CATBufferedViewpoint3DORBHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return CATBufferedViewpoint3DORBHelper.type();
	}
}
