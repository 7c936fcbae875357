/*
 * Marshals DefinitionKind as a CORBA enum: on the wire it is the int code written as a long, and
 * type() names the 18 members in code order.
 */
package org.omg.CORBA;

public class DefinitionKindHelper 
{
	public static void insert(Any a, DefinitionKind s)
	{
		a.insert_Streamable(new DefinitionKindHolder(s));
	}

	public static DefinitionKind extract(Any a)
	{
		if(!a.type().equal(type())){
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return DefinitionKindHelper.read(a.create_input_stream());
	}

	private static TypeCode _type;
	public static TypeCode type()
	{
		if(_type == null){
			String [] names;
			// Index i must hold the name for code i; for example names[10] is dk_Struct because
			// _dk_Struct is 10.
			names = new String[18];
			names[0] = "dk_none";
			names[1] = "dk_all";
			names[2] = "dk_Attribute";
			names[3] = "dk_Constant";
			names[4] = "dk_Exception";
			names[5] = "dk_Interface";
			names[6] = "dk_Module";
			names[7] = "dk_Operation";
			names[8] = "dk_Typedef";
			names[9] = "dk_Alias";
			names[10] = "dk_Struct";
			names[11] = "dk_Union";
			names[12] = "dk_Enum";
			names[13] = "dk_Primitive";
			names[14] = "dk_String";
			names[15] = "dk_Sequence";
			names[16] = "dk_Array";
			names[17] = "dk_Repository";
			_type = ORB.init().create_enum_tc(DefinitionKindHelper.id(), "DefinitionKind", names);
		}

		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:DefinitionKind:1.0";
	}

	public static DefinitionKind read(org.omg.CORBA.portable.InputStream _in)
	{
		// Codes outside 0..17 come back as IT_ENUM_MAX rather than as an exception.
		return DefinitionKind.from_int(_in.read_long());
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, DefinitionKind s)
	{
		// Writing IT_ENUM_MAX sends Integer.MAX_VALUE, which has no name in the enum TypeCode.
		_out.write_long(s.value());
	}
}
