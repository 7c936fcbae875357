/*
 * Marshals String arrays as an unbounded sequence of CORBA strings. It uses the same header,
 * element loop and closing array_marshal step as the ResourceIDL sequence helper, and
 * StringSeqIDLHolder carries the array when it is placed in an Any.
 */
package com.lanvebex.catweb.project.server.PMIDL;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class StringSeqIDLHelper
{
	private static TypeCode _type;

	public static void insert(Any any, String[] value)
	{
		any.insert_Streamable( new StringSeqIDLHolder(value));
	}

	public static String[] extract(Any any)
	{
		if(!any.type().equal(type())) {
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		} else {
			return read(any.create_input_stream());
		}
	}

	public static TypeCode type()
	{
		if (_type == null) {
		 // A sequence of the primitive string TypeCode with bound 0, built once and cached.
		 TypeCode temp = ORB.init().get_primitive_tc(TCKind.tk_string);		_type = ORB.init().create_sequence_tc(0, temp );

		}
		return _type;
	}

 	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:PMIDL/StringSeqIDL:1.0";
	}

	public static String[] read(InputStream in)
	{
		int __arrayLength;
		__arrayLength = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
		// An element count of 0 produces an empty array; otherwise each slot is filled in stream
		// order by read_string.
		String[] s = new String[__arrayLength];
		for (int __seq0 = 0; __seq0 < s.length; __seq0++)
		{
			s[ __seq0 ] = in.read_string();
		}
		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return s;
	}

	public static void write(OutputStream out, String[] s)
	{
		// The header records s.length so that read can size its array before the elements arrive.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);
		for (int __seq0 = 0; __seq0 < s.length; __seq0++)
		{
			out.write_string(s[__seq0]);
		}
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
