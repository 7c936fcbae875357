/*
 * Marshals float arrays as a CORBA sequence of float for Any values and streams, with the TypeCode
 * cached in _type after the first call.
 */
package com.lanvebex.catweb.clashV5;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;

public class FLOAT_ARRAYHelper
{
	private static TypeCode _type;
	public static void insert(Any any, float []d)
	{
		any.insert_Streamable(new FLOAT_ARRAYHolder(d));
	}
	public static float [] extract(Any any)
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
			// A bound of 0 makes the sequence unbounded, so an array of any length is accepted.
			org.omg.CORBA.TypeCode _t = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_float);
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
		return "IDL:FLOAT_ARRAY:1.0";
	}
	public static float [] read(org.omg.CORBA.portable.InputStream in)
	{
		// Reading mirrors writing: a header carrying the length, then that many floats, then
		// array_marshal(false). Both methods must keep this same order.
		int length = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
		float [] _d = new float [length] ;
		in.read_float_array(_d,0,length);
		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return _d;
	}
	public static void write(org.omg.CORBA.portable.OutputStream out, float []d)
	{
		// d must not be null. An empty array writes a header of length 0 and no elements.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(),d.length);
		out.write_float_array(d,0,d.length);
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
