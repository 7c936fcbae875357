/*
 * Marshals LineReportIDL as a CORBA struct with a short typeLine followed by propertyLine, whose
 * TypeCode and encoding come from ReportPropertyIDLHelper. The TypeCode is built lazily and
 * cached, and ReportIDLHelper reuses it as the element type of its sequence. read and write handle
 * the two fields in the same order, so a change to one must be made to the other.
 */
package com.lanvebex.catweb.bommy;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

public class LineReportIDLHelper
{

	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any, LineReportIDL val)
	{
		any.insert_Streamable(new LineReportIDLHolder(val));
	}

	public static LineReportIDL extract(org.omg.CORBA.Any any)
	{
		if(!any.type().equal( type() ) )
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream input = any.create_input_stream();
		return LineReportIDLHelper.read(input);
	}

	public static org.omg.CORBA.TypeCode type()
	{
	    if (_type == null)
	    {
			org.omg.CORBA.ORB _o = org.omg.CORBA.ORB.init();
			StructMember _members[] = new StructMember[2];
			_members[0] = new org.omg.CORBA.StructMember("typeLine", _o.get_primitive_tc(TCKind.tk_short), null);
			// Taking the member TypeCode from ReportPropertyIDLHelper keeps type() in step with
			// the format that read and write use for this field.
			_members[1] = new org.omg.CORBA.StructMember("propertyLine", ReportPropertyIDLHelper.type(), null);
			_type = _o.create_struct_tc(LineReportIDLHelper.id(),"LineReportIDL",_members);
		}
	    return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:LineReportIDL:1.0";
	}

	public static LineReportIDL read(org.omg.CORBA.portable.InputStream in)
	{
		LineReportIDL out = new LineReportIDL();
		// typeLine has to be read before propertyLine because write sends them in that order.
		out.typeLine = in.read_short();
		out.propertyLine = ReportPropertyIDLHelper.read(in);
		return out;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, LineReportIDL val)
	{
		out.write_short(val.typeLine);
		ReportPropertyIDLHelper.write(out, val.propertyLine);
	}
}
