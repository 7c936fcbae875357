/*
 * A Streamable box for one Reject that hands marshalling and its TypeCode to RejectHelper.
 */
package com.lanvebex.catweb.base.catlet.model.CATAdminServerManagerIDLPackage;

import org.omg.CORBA.TypeCode;

public final class RejectHolder implements org.omg.CORBA.portable.Streamable
{

	public Reject value;
	/**
	 * Starts with an empty Reject, so value is non-null while reason is still null.
	 */
	public RejectHolder()
	{
		value = new Reject();
	}
	public RejectHolder(Reject initialValue)
	{
		value = initialValue;
	}
	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = RejectHelper.read(i);
	}
	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		RejectHelper.write(o,value);
	}
	public TypeCode _type()
	{
		return RejectHelper.type();
	}
}
