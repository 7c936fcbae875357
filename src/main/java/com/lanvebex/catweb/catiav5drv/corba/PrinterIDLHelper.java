/*
 * Marshals PrinterIDL as a CORBA struct. write and read stream name, description and type in that
 * fixed order, type() describes the same layout for Any values, and insert and extract move a
 * value in and out of an Any through PrinterIDLHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PrinterIDLHelper
{
	/**
	 * Cached struct TypeCode, built on the first type() call and reused afterwards.
	 */
	private static TypeCode _type = null;
	public PrinterIDLHelper()
	{
	}

	public static void insert(Any a, PrinterIDL s)
	{
		a.insert_Streamable(new PrinterIDLHolder(s));
	}

	public static PrinterIDL extract(Any a)
	{
		// Rejects an Any whose TypeCode differs from this struct's, so a value of another type is
		// never decoded as a PrinterIDL.
		if (!( a.type().equal(type()) ))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(a.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
		{
			// Construct TypeCode for structure
			StructMember[] _members = new StructMember[3];
			// Member order must match the order that read and write use on the stream.
			_members[0] = new StructMember("name", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[1] = new StructMember("description", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_members[2] = new StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_type = ORB.init().create_struct_tc(PrinterIDLHelper.id(), "PrinterIDL", _members);
		}
		return _type;
	}
	public static ORB _orb()
	{
		return ORB.init();
	}
	public static String id()
	{
		return "IDL:PrinterIDL:1.0";
	}

	public static PrinterIDL read(InputStream istream)
	{
		PrinterIDL value = new PrinterIDL();
		value.name = istream.read_string();
		value.description = istream.read_string();
		value.type = istream.read_string();
		return value;
	}

	public static void write(OutputStream ostream, PrinterIDL value)
	{
		ostream.write_string(value.name);
		ostream.write_string(value.description);
		ostream.write_string(value.type);
	}

}
