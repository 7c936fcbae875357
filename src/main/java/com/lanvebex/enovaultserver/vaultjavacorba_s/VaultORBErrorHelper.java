/*
 * Marshals one VaultORBError as a CORBA struct of five members and builds the matching struct
 * TypeCode. read, write and the TypeCode list the fields in the same fixed order, so a change to
 * any one of them must be made to all three.
 */
package com.lanvebex.enovaultserver.vaultjavacorba_s;

public class VaultORBErrorHelper
{
	
	// Exported operations

	public static void insert(org.omg.CORBA.Any a, VaultORBError value)
	{
		a.insert_Streamable(new VaultORBErrorHolder(value));
	}

	public static VaultORBError extract(org.omg.CORBA.Any a)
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
			org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[5];
			members[0] = new org.omg.CORBA.StructMember("severity", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short), null);
			// error_code and source_line are Java ints sent as CORBA long, which is 32 bits, and
			// severity is a short on both sides, so no value is narrowed or widened.
			members[1] = new org.omg.CORBA.StructMember("error_code", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
			members[2] = new org.omg.CORBA.StructMember("full_message", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			members[3] = new org.omg.CORBA.StructMember("source_file", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			members[4] = new org.omg.CORBA.StructMember("source_line", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), null);
				_type = _orb().create_struct_tc(id(), "VaultORBError", members);
			}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String id()
	{
		return "IDL:VaultORBError:1.0";
	}

	// Read/write methods

	public static VaultORBError read(org.omg.CORBA.portable.InputStream _input)
	{
		VaultORBError result = new VaultORBError();
		result.severity = _input.read_short();
		result.error_code = _input.read_long();
		result.full_message = _input.read_string();
		result.source_file = _input.read_string();
		result.source_line = _input.read_long();
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _output, VaultORBError value)
	{
		_output.write_short(value.severity);
		_output.write_long(value.error_code);
		_output.write_string(value.full_message);
		_output.write_string(value.source_file);
		_output.write_long(value.source_line);
	}

}
