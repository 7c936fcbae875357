/*
 * A Streamable box for a single Cookie that hands marshalling and its TypeCode to CookieHelper.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import org.omg.CORBA.TypeCode;

public final class CookieHolder implements org.omg.CORBA.portable.Streamable
{

	public Cookie value;
	/**
	 * Starts with an empty Cookie rather than null, so value is never null until a caller replaces
	 * it.
	 */
	public CookieHolder()
	{
		value = new Cookie();
	}
	public CookieHolder(Cookie initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = CookieHelper.read(i);
	}
	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		CookieHelper.write(o,value);
	}
	public TypeCode _type()
	{
		return CookieHelper.type();
	}
}
