/*
 * Marshals arrays of NLSAttribute as an unbounded CORBA sequence. The TypeCode is built on
 * NLSAttributeHelper.type, and read and write surround the per-element calls to NLSAttributeHelper
 * with array header and array_marshal calls on the OrbixWeb marshal buffer.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class NLSAttributeSeqHelper
{
	public NLSAttributeSeqHelper()
	{
	}

	public static void insert(Any any, NLSAttribute value[])
	{
		any.insert_Streamable(new NLSAttributeSeqHolder(value));
	}

	public static NLSAttribute[] extract(Any any)
	{
		if( !any.type().equal(type()) )
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		else
			return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if(_type == null)
		{
			TypeCode temp = NLSAttributeHelper.type();
			// Bound 0 means unbounded; the result is cached in _type after the first call.
			_type = ORB.init().create_sequence_tc(0, temp);
		}
		return _type;
	}

	private static TypeCode _type;
	public static ORB _orb()
	{
		return ORB.init();
	}
	public static String id(){ return "IDL:VPM_Catweb2QueryNLS/NLSAttributeSeq:1.0"; }
	public static NLSAttribute[] read(org.omg.CORBA.portable.InputStream istream)
	{
		// The element count comes from the header read from the stream. For example, a header
		// count of 2 yields a two-element array, each element read as a full nine-field attribute.
		NLSAttribute value[] = new NLSAttribute[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
		for(int i = 0; i < value.length; i++)
		{
			value[i] = NLSAttributeHelper.read(istream);
		}

		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, NLSAttribute value[])
	{
		// value and every element must be non-null: the length is taken for the header, and each
		// element's fields are read during writing.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			NLSAttributeHelper.write(ostream, value[i]);
		}

		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}

}
