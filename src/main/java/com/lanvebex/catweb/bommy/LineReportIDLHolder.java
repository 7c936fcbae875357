/*
 * Holds a LineReportIDL for out or inout arguments, and hands streaming and TypeCode to
 * LineReportIDLHelper.
 */
package com.lanvebex.catweb.bommy;

public final class LineReportIDLHolder
	implements
		org.omg.CORBA.portable.Streamable
{
	public LineReportIDL value;
	public LineReportIDLHolder()
	{
		// The default value is an empty LineReportIDL with typeLine 0 and a null propertyLine, so
		// value itself is not null.
		value = new LineReportIDL();
	}
	public LineReportIDLHolder(LineReportIDL __arg)
	{
		value = __arg;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = LineReportIDLHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		LineReportIDLHelper.write(out, value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return LineReportIDLHelper.type();
	}
}
