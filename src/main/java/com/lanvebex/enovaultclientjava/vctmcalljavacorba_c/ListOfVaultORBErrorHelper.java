/*
 * Marshals VaultORBError arrays. type builds the sequence typecode on first use and caches it.
 * read and write place the elements between an array header and a closing array_marshal call, and
 * hand each element to VaultORBErrorHelper. insert and extract move an array into or out of an Any
 * through ListOfVaultORBErrorHolder.
 */
package com.lanvebex.enovaultclientjava.vctmcalljavacorba_c;

import IE.Gallerel.OrbixWeb._OrbixWeb;

/**
 * Marshals the unbounded sequence of VaultORBError that forms the error stack of VaultException.
 */
public class ListOfVaultORBErrorHelper
{
	
	// Exported operations

	public static void insert(org.omg.CORBA.Any a, VaultORBError[] value)
	{
		a.insert_Streamable(new ListOfVaultORBErrorHolder(value));
	}

	public static VaultORBError[] extract(org.omg.CORBA.Any a)
	{
		
	// Comparing typecodes first makes an Any of any other type throw BAD_TYPECODE instead of being
	// decoded as an error list.
	if (!a.type().equal(type()))
	throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(a.create_input_stream());
	}

	/**
	 * Built once by type, then reused by read, write, extract and the holder.
	 */
	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
		   {
			org.omg.CORBA.TypeCode base_tc;
			base_tc = VaultORBErrorHelper.type();
			// Bound 0 makes the sequence unbounded.
			_type = _orb().create_sequence_tc(0, base_tc);
			}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		// ORB.init() with no arguments returns the singleton ORB, so every helper call shares it
		// and no ORB is kept here.
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:ListOfVaultORBError:1.0";
	}

	// Read/write methods

	public static VaultORBError[] read(org.omg.CORBA.portable.InputStream _input)
	{
		// The header gives the element count; a count of 0 yields an empty array.
		VaultORBError[] sequence = new VaultORBError[_OrbixWeb.MarshalBuffer(_input).extract_array_header(type())];
		for(int i = 0; i < sequence.length; i++)
		{
				sequence[i] = VaultORBErrorHelper.read(_input);
			}
		// Closes the array framing opened by the header; read and write must stay in step with
		// each other.
		_OrbixWeb.MarshalBuffer(_input).array_marshal(false);
		return sequence;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _output, VaultORBError[] sequence)
	{
		// Throws NullPointerException on a null array; send an empty array instead.
		_OrbixWeb.MarshalBuffer(_output).insert_array_header(type(), sequence.length);
		// Elements go out in array order, and read fills the same indices in the same order.
		for(int i = 0; i < sequence.length; i++)
		{
				VaultORBErrorHelper.write(_output, sequence[i]);
			}
		_OrbixWeb.MarshalBuffer(_output).array_marshal(false);
	}

}
