/*
 * Mutable container for a CATDbAuthenticationORBFactory reference that CORBA streaming code fills
 * or sends through the Streamable methods, each of which delegates to the helper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Class containing Holder definitions for CATDbAuthenticationORBFactory
 */
public final class CATDbAuthenticationORBFactoryHolder implements Streamable
{
	public CATDbAuthenticationORBFactory value;

	public CATDbAuthenticationORBFactoryHolder()
	{
	}

	public CATDbAuthenticationORBFactoryHolder(	CATDbAuthenticationORBFactory __arg)
	{
		value = __arg;
	}

	public void _read(	InputStream i)
	{
		// Replaces value with the narrowed reference, so a null reference becomes a null value.
		value = CATDbAuthenticationORBFactoryHelper.read(i);
	}

	public void _write(	OutputStream o)
	{
		CATDbAuthenticationORBFactoryHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return CATDbAuthenticationORBFactoryHelper.type();
	}
}
