/*
 * Streamable wrapper for a CSBMgr reference used as an out or inout parameter; reading, writing
 * and the TypeCode all go through CSBMgrHelper.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr;

public final class CSBMgrHolder
	implements org.omg.CORBA.portable.Streamable
{
	public CSBMgr value;

	/**
	 * Unlike BoundingBoxHolder, value stays null here until it is assigned or filled by _read.
	 */
	public CSBMgrHolder ()
	{
	}
	public CSBMgrHolder(final CSBMgr initial)
	{
		value = initial;
	}
	public void _read(final org.omg.CORBA.portable.InputStream i)
	{
		value = CSBMgrHelper.read(i);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream o)
	{
		CSBMgrHelper.write(o,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return CSBMgrHelper.type();
	}
}
