/*
 * Marshals Java int arrays as an unbounded CORBA sequence of long, which is 32 bits in CORBA, for
 * Any values and streams. The TypeCode is cached after the first call.
 */
package com.lanvebex.catweb.clashV5;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

public class LONG_ARRAYHelper
{
	private static TypeCode _type;
	public static void insert(Any any, int []d)
	{
		any.insert_Streamable(new LONG_ARRAYHolder(d));
	}
	public static int [] extract(Any any)
	{
		if (!any.type().equal(type()))
		throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream in = any.create_input_stream();
		return read(in);
	}
	public static TypeCode type()
	{
		if (_type == null)
		{
			// tk_long is the 32-bit CORBA integer, so the element type matches Java int exactly.
			org.omg.CORBA.TypeCode _t = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
			ORB _orb = org.omg.CORBA.ORB.init();
			_type = _orb.create_sequence_tc(0, _t) ;
		}
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:LONG_ARRAY:1.0";
	}
	public static int [] read(org.omg.CORBA.portable.InputStream in)
	{
		// For a header length of 4, four ints are read into a new array. The array_marshal(false)
		// call then follows, just as it does in write.
		int length = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
		int [] _d = new int [length] ;
		in.read_long_array(_d,0,length);
		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return _d;
	}
	public static void write(org.omg.CORBA.portable.OutputStream out, int []d)
	{
		// d must not be null. A length of 0 writes only the header.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(),d.length);
		out.write_long_array(d,0,d.length);
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
