/*
 * Converts VaultException to and from CORBA streams and Any values. On the wire it is the
 * repository id string followed by the error stack, which ListOfVaultORBErrorHelper marshals. The
 * exception typecode is built once with the single error_stack member and cached. The stub uses
 * type() to register this exception and to recognise it in replies.
 */
package com.lanvebex.enovaultclientjava.vaultjavacorba_c;

/**
 * Marshals VaultException, writing its repository id ahead of its single member.
 */
public class VaultExceptionHelper
{
	
	// Exported operations

	public static void insert(org.omg.CORBA.Any a, VaultException value)
	{
		a.insert_Streamable(new VaultExceptionHolder(value));
	}

	public static VaultException extract(org.omg.CORBA.Any a)
	{
		
	if (!a.type().equal(type()))
	throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
	return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
		   {
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[1];
			// The member's typecode comes from ListOfVaultORBErrorHelper, so the element layout is
			// defined there and in VaultORBErrorHelper.
			members[0] = new org.omg.CORBA.StructMember("error_stack", ListOfVaultORBErrorHelper.type(), null);
			_type = _orb().create_exception_tc(id(), "VaultException", members);
			}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:VaultException:1.0";
	}

	// read/write methods

	public static VaultException read(org.omg.CORBA.portable.InputStream _input)
	{
		// skip the repository id written ahead of the members
		_input.read_string();
		// Starts from an empty exception and fills only error_stack, its single member.
		VaultException result = new VaultException();
		result.error_stack = ListOfVaultORBErrorHelper.read(_input);
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _output, VaultException value)
	{
		// The repository id goes first, matching the string that read skips; removing either side
		// desynchronizes the stream.
		_output.write_string(id());
		// A null error_stack throws NullPointerException.
		ListOfVaultORBErrorHelper.write(_output, value.error_stack);
	}

}
