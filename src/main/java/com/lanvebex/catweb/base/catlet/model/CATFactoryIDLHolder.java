/*
 * Mutable container for a CATFactoryIDL reference, read and written through the helper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Class containing Holder definitions for CATFactoryIDL
 */
public final class CATFactoryIDLHolder implements Streamable
{
	public CATFactoryIDL value;

	public CATFactoryIDLHolder()
	{
	}

	public CATFactoryIDLHolder(	CATFactoryIDL __arg)
	{
		value = __arg;
	}

	public void _read(	InputStream i)
	{
		// A null reference read from the stream leaves value null.
		value = CATFactoryIDLHelper.read(i);
	}

	public void _write(	OutputStream o)
	{
		CATFactoryIDLHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return CATFactoryIDLHelper.type();
	}
}
