/*
 * Marshals an unbounded sequence of strings for CORBA. write sends an array header carrying the
 * count through the OrbixWeb marshal buffer, then each string. read takes the count from that
 * header, sizes the array and reads that many strings. insert and extract move such a sequence
 * into and out of an Any, and TYP_ListOfValueHolder calls read and write for stream transfers.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class TYP_ListOfValueHelper
{
	/**
	 * This is built on the first call to type() and reused on every later call.
	 */
	private static TypeCode _type;

	public static void insert(Any any, String[] that)
	{
		any.insert_Streamable(new TYP_ListOfValueHolder(that));
	}

	public static String[] extract(Any any)
	{
		// An Any whose typecode is not this string sequence, for example one holding a single
		// string, is refused with BAD_TYPECODE before anything is read.
		if (!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream _in = any.create_input_stream();
		return TYP_ListOfValueHelper.read(_in);
	}

	public static TypeCode type()
	{
		if (_type == null)
		{
			TypeCode _tc_1 = ORB.init().get_primitive_tc(TCKind.tk_string);
			// A bound of 0 makes the sequence unbounded.
			_type = ORB.init().create_sequence_tc(0, _tc_1);
		}
		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return("IDL:" + "VPM_Attribute/TYP_ListOfValue:1.0");
	}

	public static String[] read(InputStream inputStream)
	{
		int length =
			_OrbixWeb
				.MarshalBuffer(inputStream)
				.extract_array_header(type());
		String outputSequence[] = new String[length];
		for (int i = 0; i < outputSequence.length; i++)
			outputSequence[i] = inputStream.read_string();
		// Both read and write end with this call after the elements, which keeps the two sides in
		// step.
		_OrbixWeb.MarshalBuffer(inputStream).array_marshal(false);
		return outputSequence;
	}

	/**
	 * inputSequence must not be null because its length goes into the header, and an empty array
	 * writes a header with count 0 and no strings.
	 */
	public static void write(OutputStream outputStream, String inputSequence[])
	{
		_OrbixWeb
			.MarshalBuffer(outputStream)
			.insert_array_header(type(), inputSequence.length);
		for (int i = 0; i < inputSequence.length; i++)
		{
			outputStream.write_string(inputSequence[i]);
		}
		_OrbixWeb.MarshalBuffer(outputStream).array_marshal(false);
	}
}
