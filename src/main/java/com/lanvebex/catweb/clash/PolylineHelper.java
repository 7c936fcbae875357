/*
 * Marshals an IDL sequence of float as a plain float[]: type() builds the TypeCode once, write
 * sends a length header then the elements, and read allocates from that header. insert goes
 * through PolylineHolder.
 */
package com.lanvebex.catweb.clash;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PolylineHelper
{

	public static void insert(Any any, float value[])
	{
		any.insert_Streamable(new PolylineHolder(value));
	}

	public static float[] extract(Any any)
	{
		if(any.type().equal(type()))
			return read(any.create_input_stream());
		else
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			TypeCode typecode = ORB.init().get_primitive_tc(TCKind.tk_float);
			// Bound 0 makes the sequence unbounded.
			_type = ORB.init().create_sequence_tc(0, typecode);
		}
		return _type;
	}

	public static ORB _orb() {
	    return ORB.init();
	}

	public static String id() {
	    return "IDL:Polyline:1.0";
	}

	public static float[] read(InputStream istream)
	{
		// A header of 6 yields float[6] with six floats read; 0 yields an empty array.
		float value[] = new float[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
		istream.read_float_array(value, 0, value.length);
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(OutputStream ostream, float value[])
	{
		// value must not be null, as its length is read first.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		ostream.write_float_array(value, 0, value.length);
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}

	private static TypeCode _type;
}
