/*
 * Marshals PrinterIDLNls as a CORBA struct whose first two members use NlsStringHelper's encoding
 * and whose last member is a plain string. read and write walk the members in the order type()
 * declares them, and insert and extract go through PrinterIDLNlsHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsStringHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PrinterIDLNlsHelper
{
	/**
	 * Cached TypeCode, built lazily on first use; building it calls NlsStringHelper.type() for the
	 * two nested members.
	 */
	private static TypeCode _type = null;
	public PrinterIDLNlsHelper()
	{
	}

	public static void insert(Any a, PrinterIDLNls s)
	{
		a.insert_Streamable(new PrinterIDLNlsHolder(s));
	}

	public static PrinterIDLNls extract(Any a)
	{
		// A mismatched TypeCode throws BAD_TYPECODE before any bytes are read from the Any.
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
			_members[0] = new StructMember("name", NlsStringHelper.type(), null);
			_members[1] = new StructMember("description", NlsStringHelper.type(), null);
			_members[2] = new StructMember("type", ORB.init().get_primitive_tc(TCKind.tk_string), null);
			_type = ORB.init().create_struct_tc(PrinterIDLNlsHelper.id(), "PrinterIDLNls", _members);
		}
		return _type;
	}
	public static ORB _orb()
	{
		return ORB.init();
	}
	public static String id()
	{
		return "IDL:PrinterIDLNls:1.0";
	}

	public static PrinterIDLNls read(InputStream istream)
	{
		PrinterIDLNls value = new PrinterIDLNls();
		// Name, description and type must stay in this order to match write and the declared
		// members.
		value.name = NlsStringHelper.read(istream);
		value.description = NlsStringHelper.read(istream);
		value.type = istream.read_string();
		return value;
	}

	public static void write(OutputStream ostream, PrinterIDLNls value)
	{
		NlsStringHelper.write(ostream, value.name);
		NlsStringHelper.write(ostream, value.description);
		ostream.write_string(value.type);
	}

}
