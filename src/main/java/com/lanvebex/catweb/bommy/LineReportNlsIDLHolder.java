/*
 * Holds a LineReportNlsIDL for out or inout arguments, and hands streaming and TypeCode to
 * LineReportNlsIDLHelper.
 */
package com.lanvebex.catweb.bommy;

public final class LineReportNlsIDLHolder
	implements
		org.omg.CORBA.portable.Streamable
{
	public LineReportNlsIDL value;
	public LineReportNlsIDLHolder()
	{
		// The default value is an empty line with typeLine 0 and a null propertyLine, so a new
		// holder already has an object to pass to _write.
		value = new LineReportNlsIDL();
	}
	public LineReportNlsIDLHolder(LineReportNlsIDL __arg)
	{
		value = __arg;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = LineReportNlsIDLHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		LineReportNlsIDLHelper.write(out, value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return LineReportNlsIDLHelper.type();
	}
}
