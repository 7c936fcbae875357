/*
 * A Streamable box for one EnvContext that hands marshalling and its TypeCode to EnvContextHelper.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import org.omg.CORBA.TypeCode;

public final class EnvContextHolder implements org.omg.CORBA.portable.Streamable
{

	public EnvContext value;
	/**
	 * Starts with an empty EnvContext rather than null, so value is never null until a caller
	 * replaces it.
	 */
	public EnvContextHolder()
	{
		value = new EnvContext();
	}
	public EnvContextHolder(EnvContext initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = EnvContextHelper.read(i);
	}
	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		EnvContextHelper.write(o,value);
	}
	public TypeCode _type()
	{
		return EnvContextHelper.type();
	}
}
