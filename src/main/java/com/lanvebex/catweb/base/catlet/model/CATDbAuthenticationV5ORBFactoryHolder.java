/*
 * Mutable container for a CATDbAuthenticationV5ORBFactory reference, with Streamable methods
 * delegating to the helper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Class containing Holder definitions for CATDbAuthenticationV5ORBFactory
 */
public final class CATDbAuthenticationV5ORBFactoryHolder implements Streamable
{
	public CATDbAuthenticationV5ORBFactory value;

	public CATDbAuthenticationV5ORBFactoryHolder()
	{
	}

	public CATDbAuthenticationV5ORBFactoryHolder(	CATDbAuthenticationV5ORBFactory __arg)
	{
		value = __arg;
	}

	public void _read(	InputStream i)
	{
		// Goes through narrow, so a null reference yields a null value and a wrong type throws
		// BAD_PARAM.
		value = CATDbAuthenticationV5ORBFactoryHelper.read(i);
	}

	public void _write(	OutputStream o)
	{
		CATDbAuthenticationV5ORBFactoryHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return CATDbAuthenticationV5ORBFactoryHelper.type();
	}
}
