/*
 * A Streamable box for a Cookie array that hands marshalling and the TypeCode to CookieListHelper.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import org.omg.CORBA.TypeCode;

public final class CookieListHolder implements org.omg.CORBA.portable.Streamable
{

	public Cookie[] value;
	/**
	 * value stays null until it is set or read, so a caller must assign it before _write.
	 */
	public CookieListHolder()
	{
	}
	public CookieListHolder(Cookie[] initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = CookieListHelper.read(i);
	}
	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		CookieListHelper.write(o,value);
	}
	public TypeCode _type()
	{
		return CookieListHelper.type();
	}
}
