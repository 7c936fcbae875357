/*
 * Mutable container for a CATDbAuthenticationV5ORB reference used by the Streamable methods.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Class containing Holder definitions for CATDbAuthenticationV5ORB
 */
public final class CATDbAuthenticationV5ORBHolder implements Streamable
{
	public CATDbAuthenticationV5ORB value;

	public CATDbAuthenticationV5ORBHolder()
	{
	}

	public CATDbAuthenticationV5ORBHolder(	CATDbAuthenticationV5ORB __arg)
	{
		value = __arg;
	}

	public void _read(	InputStream i)
	{
		// The narrow step in the helper returns null for a null reference.
		value = CATDbAuthenticationV5ORBHelper.read(i);
	}

	public void _write(	OutputStream o)
	{
		CATDbAuthenticationV5ORBHelper.write(o, value);
	}

	public TypeCode _type()
	{
		return CATDbAuthenticationV5ORBHelper.type();
	}
}
