/*
 * Converts byte arrays to and from the wire form. write puts a length header and then the raw
 * bytes. read sizes a new array from that header and fills it. type caches the typecode they
 * share, and insert and extract pass arrays through an Any by way of ListOfoctetHolder.
 */
package com.lanvebex.enovaultclientjava.vctmcalljavacorba_c;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 * Marshals the unbounded octet sequence used for request and reply blobs.
 */
public class ListOfoctetHelper
{
	
	// Exported operations

	public static void insert(org.omg.CORBA.Any a, byte[] value)
	{
		a.insert_Streamable(new ListOfoctetHolder(value));
	}

	public static byte[] extract(org.omg.CORBA.Any a)
	{
		
	// A mismatched typecode throws BAD_TYPECODE before any bytes are read.
	if (!a.type().equal(type()))
	throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
		   {
			org.omg.CORBA.TypeCode base_tc;
			base_tc = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet);
			// Bound 0 leaves the sequence unbounded, as in the error-list helper.
			_type = _orb().create_sequence_tc(0, base_tc);
			}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:ListOfoctet:1.0";
	}

	// Read/write methods

	public static byte[] read(org.omg.CORBA.portable.InputStream _input)
	{
		// Reads the count from the header, then the whole block of bytes in one call; an empty
		// sequence gives a zero-length array.
		byte[] sequence = new byte[_OrbixWeb.MarshalBuffer(_input).extract_array_header(type())];
		_input.read_octet_array(sequence, 0, sequence.length);
		// Closes the array framing opened by the header.
		_OrbixWeb.MarshalBuffer(_input).array_marshal(false);
		return sequence;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _output, byte[] sequence)
	{
		// A null array throws NullPointerException; the header count must match the bytes written.
		_OrbixWeb.MarshalBuffer(_output).insert_array_header(type(), sequence.length);
		// The bytes go out in one block after the header, which matches the single
		// read_octet_array call in read.
		_output.write_octet_array(sequence, 0, sequence.length);
		_OrbixWeb.MarshalBuffer(_output).array_marshal(false);
	}

}
