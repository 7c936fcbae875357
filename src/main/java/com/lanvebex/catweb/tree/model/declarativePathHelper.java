/*
 * Converts declarativePath values to and from CORBA Anys and portable streams. insert wraps the
 * value in a declarativePathHolder, so the Any later streams it through this helper's write.
 * extract checks the Any's TypeCode against type() and then reads from the Any's input stream.
 * type() builds a two-member struct TypeCode once, using NlsString members and the id from id().
 * read and write handle the fields in the same order, realName then logicalName.
 */
package com.lanvebex.catweb.tree.model;

public class declarativePathHelper {
	// insert and extract
	public static void insert(org.omg.CORBA.Any a, declarativePath t) {
		a.insert_Streamable(new declarativePathHolder(t));
	}

	public static declarativePath extract(org.omg.CORBA.Any a) {
		// A TypeCode mismatch raises BAD_TYPECODE before any data is read from the Any.
		if (!a.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	// the typecode for this IDL type
	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type() {
		// The TypeCode is built on the first call and cached in _type, so later calls return the
		// same object.
		if (_type == null) {
			org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
			_members[0] = new org.omg.CORBA.StructMember("realName",
					com.lanvebex.catweb.base.util.NlsStringHelper
							.type(), null);
			_members[1] = new org.omg.CORBA.StructMember("logicalName",
					com.lanvebex.catweb.base.util.NlsStringHelper
							.type(), null);
			// The member order here, realName then logicalName, must match the order used by read
			// and write.
			_type = org.omg.CORBA.ORB.init().create_struct_tc(
					declarativePathHelper.id(), "declarativePath", _members);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:declarativePath:1.0";
	}

	// read and write
	public static declarativePath read(org.omg.CORBA.portable.InputStream is) {
		// Each field is read with NlsStringHelper in declaration order, mirroring write.
		declarativePath value = new declarativePath();
		value.realName = com.lanvebex.catweb.base.util.NlsStringHelper
				.read(is);
		value.logicalName = com.lanvebex.catweb.base.util.NlsStringHelper
				.read(is);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream os,
			declarativePath value) {
		com.lanvebex.catweb.base.util.NlsStringHelper.write(os,
				value.realName);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(os,
				value.logicalName);
	}
}
