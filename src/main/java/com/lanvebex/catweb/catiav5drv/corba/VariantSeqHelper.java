/*
 * Marshals a VariantSeq, an unbounded CORBA sequence whose elements are each an Any. write emits
 * the element count and then each Any in index order, read takes the count from the header and
 * decodes that many Any values into a new array, and insert and extract use VariantSeqHolder.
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

public class VariantSeqHelper
{
	private static TypeCode _type = null;
	public VariantSeqHelper()
	{
	}

	public static void insert(Any a, Any[] s)
	{
		a.insert_Streamable(new VariantSeqHolder(s));
	}

	public static Any[] extract(Any a)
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
			TypeCode __typeTC = ORB.init().get_primitive_tc(TCKind.tk_any);
			// tk_any elements let each entry carry its own TypeCode and value, so entries of mixed
			// types can share one sequence.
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
		return "IDL:VariantSeq:1.0";
	}

	public static Any[] read(InputStream istream)
	{
        Any[] value;
		{
			int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(VariantSeqHelper.type());
			value = new Any[_len0];
			// Elements are decoded one by one in index order, matching the order write emits them;
			// a count of 0 returns an empty array.
			for (int _x0 = 0; _x0 < value.length; _x0++)
			{
				value[_x0] = istream.read_any();
			}
			_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		}
		return value;
	}

	public static void write(OutputStream ostream, Any[] value)
	{
		{
			_OrbixWeb.MarshalBuffer(ostream).insert_array_header(VariantSeqHelper.type(), value.length);
			for (int _i0 = 0; _i0 < value.length; _i0++)
			{
				ostream.write_any(value[_i0]);
			}
			_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
		}
	}

}
