/*
 * Marshals a Uuid as an unbounded CORBA sequence of octets held in a byte array. write emits a
 * length header and then the raw bytes, read takes the length from the header, allocates the array
 * and fills it, and insert and extract pass through UuidHolder.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class UuidHelper
{
    private static TypeCode _type = null;
	public UuidHelper()
	{
	}

	public static void insert(Any a, byte[] s)
	{
		a.insert_Streamable(new UuidHolder(s));
	}

	public static byte[] extract(Any a)
	{
		if (!( a.type().equal(type()) ))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(a.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
		{
			// Construct TypeCode for sequence
			TypeCode __typeTC = ORB.init().get_primitive_tc(TCKind.tk_octet);
			// Bound 0 makes the sequence unbounded; the TypeCode carries no repository id, so id()
			// plays no part in the check that extract makes.
			_type = ORB.init().create_sequence_tc(0, __typeTC);
		}
		return _type;
	}
	public static ORB _orb()
	{
		return ORB.init();
	}
	public static String id()
	{
		return "IDL:Uuid:1.0";
	}

	public static byte[] read(InputStream istream)
	{
        byte[] value;
		{
			int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(UuidHelper.type());
			// The array is sized exactly from the header, so a header of 16 gives a 16-byte array
			// filled in one call.
			value = new byte[_len0];
			istream.read_octet_array(value, 0, value.length);
			_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		}
		return value;
	}

	public static void write(OutputStream ostream, byte[] value)
	{
		{
			// A null array throws NullPointerException on value.length before anything is written.
			_OrbixWeb.MarshalBuffer(ostream).insert_array_header(UuidHelper.type(), value.length);
			ostream.write_octet_array(value, 0, value.length);
			_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
		}
	}

}
