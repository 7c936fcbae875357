/*
 * Marshals LineReportNlsIDL as a CORBA struct of a short typeLine followed by an NlsString
 * sequence handled by NLSStringSeqHelper. It caches the struct TypeCode on first use and moves
 * values through Any and portable streams. read and write visit the two fields in the same order.
 */
package com.lanvebex.catweb.bommy;

import com.lanvebex.catweb.base.util.NLSStringSeqHelper;

import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;

public class LineReportNlsIDLHelper
{

	private static org.omg.CORBA.TypeCode _type = null;
	public static void insert(org.omg.CORBA.Any any, LineReportNlsIDL val)
	{
		any.insert_Streamable(new LineReportNlsIDLHolder(val));
	}

	/**
	 * Checks the Any's TypeCode against this struct's before reading, and throws BAD_TYPECODE on a
	 * mismatch.
	 */
	public static LineReportNlsIDL extract(org.omg.CORBA.Any any)
	{
		if(!any.type().equal( type() ) )
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream input = any.create_input_stream();
		return LineReportNlsIDLHelper.read(input);
	}

	public static org.omg.CORBA.TypeCode type()
	{
	    if (_type == null)
	    {
			org.omg.CORBA.ORB _o = org.omg.CORBA.ORB.init();
			StructMember _members[] = new StructMember[2];
			_members[0] = new org.omg.CORBA.StructMember("typeLine", _o.get_primitive_tc(TCKind.tk_short), null);
			// Using NLSStringSeqHelper.type() here keeps the declared member type in step with the
			// NLSStringSeqHelper read and write calls below.
			_members[1] = new org.omg.CORBA.StructMember("propertyLine", NLSStringSeqHelper.type(), null);
			_type = _o.create_struct_tc(LineReportNlsIDLHelper.id(),"LineReportNlsIDL",_members);
		}
	    return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:LineReportNlsIDL:1.0";
	}

	public static LineReportNlsIDL read(org.omg.CORBA.portable.InputStream in)
	{
		LineReportNlsIDL out = new LineReportNlsIDL();
		out.typeLine = in.read_short();
		out.propertyLine = NLSStringSeqHelper.read(in);
		return out;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, LineReportNlsIDL val)
	{
		out.write_short(val.typeLine);
		// val is read without a null check, so callers must pass a non-null line.
		NLSStringSeqHelper.write(out, val.propertyLine);
	}
}
