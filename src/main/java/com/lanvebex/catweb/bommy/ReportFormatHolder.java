/*
 * Holds a ReportFormat for out or inout arguments, and hands streaming and TypeCode to
 * ReportFormatHelper.
 */
package com.lanvebex.catweb.bommy;

public final class ReportFormatHolder
	implements
		org.omg.CORBA.portable.Streamable
{
	public ReportFormat value;
	/**
	 * Unlike the struct holders, this one starts with a null value; value must be set before
	 * _write, because write calls value().
	 */
	public ReportFormatHolder()
	{
	}
	public ReportFormatHolder(ReportFormat __arg)
	{
		value = __arg;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = ReportFormatHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		ReportFormatHelper.write(out, value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return ReportFormatHelper.type();
	}
}
