/*
 * Streamable wrapper that carries a CSBMgrNLS reference as an out or inout parameter, with every
 * operation handed to CSBMgrNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS;

public final class CSBMgrNLSHolder
	implements org.omg.CORBA.portable.Streamable
{
	public CSBMgrNLS value;

	/**
	 * value is null until assigned directly or by _read; no stub is created here.
	 */
	public CSBMgrNLSHolder ()
	{
	}
	public CSBMgrNLSHolder(final CSBMgrNLS initial)
	{
		value = initial;
	}
	public void _read(final org.omg.CORBA.portable.InputStream i)
	{
		value = CSBMgrNLSHelper.read(i);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream o)
	{
		CSBMgrNLSHelper.write(o,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return CSBMgrNLSHelper.type();
	}
}
