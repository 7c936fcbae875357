/*
 * Mutable container for a CATDbAuthenticationORB reference, read and written through the helper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Class containing Holder definitions for CATDbAuthenticationORB
 */
public final class CATDbAuthenticationORBHolder implements Streamable
{
	public CATDbAuthenticationORB value;

	public CATDbAuthenticationORBHolder()
	{
	}

	public CATDbAuthenticationORBHolder(	CATDbAuthenticationORB __arg)
	{
		value = __arg;
	}

	public void _read(	InputStream i)
	{
		// Narrowing here means a mismatched reference throws BAD_PARAM during the read.
		value = CATDbAuthenticationORBHelper.read(i);
	}

	public void _write(	OutputStream o)
	{
		CATDbAuthenticationORBHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return CATDbAuthenticationORBHelper.type();
	}
}
