/*
 * Wraps an NlsString array as a Streamable so it can travel as an argument or inside an Any, with
 * reading, writing and the TypeCode all handed to ArgLineHelper.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.TypeCode;

public final class ArgLineHolder implements org.omg.CORBA.portable.Streamable
{

	public NlsString[] value;
	/**
	 * value stays null until it is set or read, so it must be assigned before _write.
	 */
	public ArgLineHolder()
	{
	}
	public ArgLineHolder(NlsString[] initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = ArgLineHelper.read(i);
	}
	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		ArgLineHelper.write(o,value);
	}
	public TypeCode _type()
	{
		return ArgLineHelper.type();
	}
}
