/*
 * Serializes the reply of the buffer operations. type caches a two-member struct typecode, write
 * sends outHeaderAndParamAndRC and then outBlob, and read rebuilds a new VaultOutBuffer in the
 * same order. The stub and the skeleton reach it through VaultOutBufferHolder, which holds the
 * return value inside an Any.
 */
package com.lanvebex.enovaultclientjava.vctmcalljavacorba_c;

/**
 * Marshals VaultOutBuffer as the string followed by the octet sequence.
 */
public class VaultOutBufferHelper
{
	
	// Exported operations

	public static void insert(org.omg.CORBA.Any a, VaultOutBuffer value)
	{
		a.insert_Streamable(new VaultOutBufferHolder(value));
	}

	public static VaultOutBuffer extract(org.omg.CORBA.Any a)
	{
		
	// A mismatched typecode throws BAD_TYPECODE and nothing is read.
	if (!a.type().equal(type()))
	throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
			{
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
			members[0] = new org.omg.CORBA.StructMember("outHeaderAndParamAndRC", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			// outBlob reuses ListOfoctetHelper's typecode, so it has the same wire form as the
			// blob sent in the request.
			members[1] = new org.omg.CORBA.StructMember("outBlob", ListOfoctetHelper.type(), null);
				_type = _orb().create_struct_tc(id(), "VaultOutBuffer", members);
			}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:VaultOutBuffer:1.0";
	}

	// Read/write methods

	public static VaultOutBuffer read(org.omg.CORBA.portable.InputStream _input)
	{
		// A new object is built on every read; a holder then replaces its value with it.
		VaultOutBuffer result = new VaultOutBuffer();
		// The string is read before the blob, matching the order in write and in the struct
		// members.
		result.outHeaderAndParamAndRC = _input.read_string();
		result.outBlob = ListOfoctetHelper.read(_input);
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _output, VaultOutBuffer value)
	{
		_output.write_string(value.outHeaderAndParamAndRC);
		// A null outBlob throws NullPointerException; use an empty array instead.
		ListOfoctetHelper.write(_output, value.outBlob);
	}

}
