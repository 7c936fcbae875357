/*
 * Marshals a UuidORB as an unbounded octet sequence with the same layout as UuidHelper, a length
 * header followed by the raw bytes. Only the repository id and the holder used by insert differ.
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

public class UuidORBHelper
{
    private static TypeCode _type = null;
	public UuidORBHelper()
	{
	}

	public static void insert(Any a, byte[] s)
	{
		a.insert_Streamable(new UuidORBHolder(s));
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
			// Built from the octet element type alone, with no id, so nothing in this TypeCode
			// names UuidORB.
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
		return "IDL:UuidORB:1.0";
	}

	public static byte[] read(InputStream istream)
	{
        byte[] value;
		{
			int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(UuidORBHelper.type());
			// The header length fixes the array size; a length of 0 gives an empty array, and
			// read_octet_array then reads nothing.
			value = new byte[_len0];
			istream.read_octet_array(value, 0, value.length);
			_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		}
		return value;
	}

	public static void write(OutputStream ostream, byte[] value)
	{
		{
			_OrbixWeb.MarshalBuffer(ostream).insert_array_header(UuidORBHelper.type(), value.length);
			// Writes every byte from 0 to value.length, so the header count and the bytes written
			// agree.
			ostream.write_octet_array(value, 0, value.length);
			_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
		}
	}

}
