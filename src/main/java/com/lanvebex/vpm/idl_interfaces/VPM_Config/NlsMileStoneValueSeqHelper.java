/*
 * Converts arrays of NlsMileStoneValue to and from CORBA streams and Any values as an unbounded
 * sequence. write emits a header with the type code and element count, then each record through
 * NlsMileStoneValueHelper. read sizes the array from that header count and reads the records back
 * in order. The type code is built on first use, cached in _type and checked by extract.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsMileStoneValueSeqHelper
{	private static TypeCode _type;

	public static void insert(Any any, NlsMileStoneValue[] values)
	{	any.insert_Streamable(new NlsMileStoneValueSeqHolder(values));
	}

	public static NlsMileStoneValue[] extract(Any any)
	{	if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{	if(_type == null)
		{	TypeCode ftc = NlsMileStoneValueHelper.type();

			// Bound 0 gives an unbounded sequence whose element type is the NlsMileStoneValue
			// struct.
			_type = ORB.init().create_sequence_tc(0, ftc);
		}
		return _type;
	}

	public static ORB _orb()
	{	return ORB.init();
	}

	public static String id()
	{	return "IDL:VPM_Config/NlsMileStoneValueSeq:1.0";
	}

	public static NlsMileStoneValue[] read(InputStream stream)
	{	NlsMileStoneValue values[] = new NlsMileStoneValue[ _OrbixWeb.MarshalBuffer(stream).extract_array_header(type()) ];
		for(int i = 0; i < values.length; i++)
			values[i] = NlsMileStoneValueHelper.read(stream);
		_OrbixWeb.MarshalBuffer(stream).array_marshal(false);
		return values;
	}

	/**
	 * values must be non-null, because its length goes into the header.
	 */
	public static void write(OutputStream stream, NlsMileStoneValue values[])
	{	_OrbixWeb.MarshalBuffer(stream).insert_array_header(type(), values.length);
		for(int i = 0; i < values.length; i++)
			NlsMileStoneValueHelper.write(stream, values[i]);
		_OrbixWeb.MarshalBuffer(stream).array_marshal(false);
	}
}
