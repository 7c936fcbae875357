/*
 * Marshals arrays of NLSAttributeFilter as an unbounded CORBA sequence. The TypeCode wraps the
 * element's struct TypeCode. read and write surround the calls to NLSAttributeFilterHelper for
 * each element with array header and array_marshal calls on the OrbixWeb marshal buffer of the
 * stream.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class NLSAttributeFilterSeqHelper
{
	public NLSAttributeFilterSeqHelper()
	{
	}

	public static void insert(Any any, NLSAttributeFilter value[])
	{
		any.insert_Streamable(new NLSAttributeFilterSeqHolder(value));
	}

	public static NLSAttributeFilter[] extract(Any any)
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
			TypeCode temp = NLSAttributeFilterHelper.type();
			// A bound of 0 makes the sequence TypeCode unbounded, so an array of any length is
			// described.
			_type = ORB.init().create_sequence_tc(0, temp);
		}
		return _type;
	}

	private static TypeCode _type;
	public static ORB _orb()
	{
		return ORB.init();
	}
	public static String id(){ return "IDL:VPM_Catweb2QueryNLS/NLSAttributeFilterSeq:1.0"; }
	public static NLSAttributeFilter[] read(org.omg.CORBA.portable.InputStream istream)
	{
		// The array is sized from the count in the header read from the stream. With a count of 0
		// the loop does nothing and an empty array is returned.
		NLSAttributeFilter value[] = new NLSAttributeFilter[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
		for(int i = 0; i < value.length; i++)
		{
			value[i] = NLSAttributeFilterHelper.read(istream);
		}

		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, NLSAttributeFilter value[])
	{
		// value must not be null, because its length goes into the header. Elements are written in
		// index order, and a null element fails when NLSAttributeFilterHelper reads its fields.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
		for(int i = 0; i < value.length; i++)
		{
			NLSAttributeFilterHelper.write(ostream, value[i]);
		}

		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}

}
