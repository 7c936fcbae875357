/*
 * Converts declarativePathString values between CORBA Anys and portable streams. insert wraps the
 * value in a declarativePathStringHolder. extract verifies the TypeCode and then reads. type()
 * lazily builds a struct TypeCode with two string members. read and write move the two fields as
 * CORBA strings, realName first.
 */
package com.lanvebex.catweb.tree.model;

public class declarativePathStringHelper {
	// insert and extract
	public static void insert(org.omg.CORBA.Any a, declarativePathString t) {
		a.insert_Streamable(new declarativePathStringHolder(t));
	}

	public static declarativePathString extract(org.omg.CORBA.Any a) {
		// An Any holding a different type raises BAD_TYPECODE instead of being read.
		if (!a.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	// the typecode for this IDL type
	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type() {
		// Built once and cached in _type; both members use the primitive string TypeCode.
		if (_type == null) {
			org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
			_members[0] = new org.omg.CORBA.StructMember("realName",
					org.omg.CORBA.ORB.init().get_primitive_tc(
							org.omg.CORBA.TCKind.tk_string), null);
			_members[1] = new org.omg.CORBA.StructMember("logicalName",
					org.omg.CORBA.ORB.init().get_primitive_tc(
							org.omg.CORBA.TCKind.tk_string), null);
			_type = org.omg.CORBA.ORB.init().create_struct_tc(
					declarativePathStringHelper.id(),
					"declarativePathString", _members);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:declarativePathString:1.0";
	}

	// read and write
	public static declarativePathString read(org.omg.CORBA.portable.InputStream is) {
		declarativePathString value = new declarativePathString();
		// The two read_string calls follow the struct member order, which must stay aligned with
		// write and type().
		value.realName = is.read_string();
		value.logicalName = is.read_string();
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream os,
			declarativePathString value) {
		os.write_string(value.realName);
		os.write_string(value.logicalName);
	}
}
