/*
 * Marshals ConstantDescription as a six-member struct. type() declares the members name, id,
 * defined_in, version, type and value, and read and write walk the stream in exactly that order;
 * changing the order in one place but not the others would misread every field after the change.
 * insert goes through ConstantDescriptionHolder, whose _write calls back into write here.
 */
package org.omg.CORBA;

public class ConstantDescriptionHelper 
{
	public static void insert(Any a, ConstantDescription s)
	{
		a.insert_Streamable(new ConstantDescriptionHolder(s));
	}

	public static ConstantDescription extract(Any a)
	{
		// Rejects an Any whose TypeCode is not this struct's before anything is read.
		if(!a.type().equal(type())){
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return ConstantDescriptionHelper.read(a.create_input_stream());
	}

	private static TypeCode _type;
	public static TypeCode type()
	{
		if(_type == null){
			// Built on the first call and cached in _type; the member order here is the wire
			// order.
			StructMember[] members;
			members = new StructMember[6];
			members[0] = new StructMember("name", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			members[1] = new StructMember("id", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			members[2] = new StructMember("defined_in", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			members[3] = new StructMember("version", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
			members[4] = new StructMember("type", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_TypeCode), null);
			members[5] = new StructMember("value", ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any), null);
			_type = ORB.init().create_struct_tc(ConstantDescriptionHelper.id(), "ConstantDescription", members);
		}

		return _type;
	}

	public static ORB _orb()
	{
		return ORB.init();
	}

	public static String id()
	{
		return "IDL:ConstantDescription:1.0";
	}

	public static ConstantDescription read(org.omg.CORBA.portable.InputStream _in)
	{
		ConstantDescription result = new ConstantDescription();
		result.name = _in.read_string();
		result.id = _in.read_string();
		result.defined_in = _in.read_string();
		result.version = _in.read_string();
		result.type = _in.read_TypeCode();
		// The value Any carries its own TypeCode on the wire, separate from the type field read
		// just before it.
		result.value = _in.read_any();
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, ConstantDescription s)
	{
		_out.write_string(s.name);
		_out.write_string(s.id);
		_out.write_string(s.defined_in);
		_out.write_string(s.version);
		_out.write_TypeCode(s.type);
		_out.write_any(s.value);
	}
}
