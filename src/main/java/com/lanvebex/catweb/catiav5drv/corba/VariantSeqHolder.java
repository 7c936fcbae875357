/*
 * Streamable wrapper for an array of Any values, with marshalling and TypeCode taken from
 * VariantSeqHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VariantSeqHolder
	implements Streamable
{
	public Any[] value;

	public VariantSeqHolder()
	{
		// value stays null here; _write on such a holder reaches value.length in
		// VariantSeqHelper.write and throws NullPointerException.
		super();
	}

	public VariantSeqHolder(Any[] initial)
	{
		super();
		value = initial;
	}

	public void _read(InputStream i)
	{
		value = VariantSeqHelper.read(i);
	}

	public void _write(OutputStream o)
	{
		VariantSeqHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return VariantSeqHelper.type();
	}

}
