/*
 * Marshals arrays of declarativePath as an unbounded IDL sequence, to and from Anys and portable
 * streams. insert wraps the array in a declarativePathSequenceHolder. extract checks the TypeCode
 * first and then reads. read and write place the elements between an array header and an
 * array_marshal(false) call on the OrbixWeb marshal buffer for the stream. Each element passes
 * through declarativePathHelper.
 */
package com.lanvebex.catweb.tree.model;

public class declarativePathSequenceHelper {
	// insert and extract
	public static void insert(org.omg.CORBA.Any a, declarativePath[] t) {
		a.insert_Streamable(new declarativePathSequenceHolder(t));
	}

	public static declarativePath[] extract(org.omg.CORBA.Any a) {
		if (!a.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		}
		return read(a.create_input_stream());
	}

	// the typecode for this IDL type
	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			org.omg.CORBA.TypeCode _base = declarativePathHelper.type();
			// A bound of 0 marks the sequence as unbounded. The element TypeCode comes from
			// declarativePathHelper and is cached with it.
			_type = org.omg.CORBA.ORB.init().create_sequence_tc(
					0 /* unbounded */,
					_base);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:declarativePathSequence:1.0";
	}

	// read and write
	public static declarativePath[] read(
			org.omg.CORBA.portable.InputStream is) {
		// The array is sized by the element count taken from the header. A count of 0 gives a
		// zero-length array, and the loop then reads nothing.
		declarativePath[] value = new declarativePath[IE.Gallerel.OrbixWeb._OrbixWeb
				.MarshalBuffer(is).extract_array_header(
						declarativePathSequenceHelper.type())];
		for (int i = 0; i < value.length; i++) {
			value[i] = declarativePathHelper.read(is);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(is).array_marshal(false);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream os,
			declarativePath[] value) {
		// The header carries value.length, so a null array throws a NullPointerException when the
		// length is evaluated.
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(os).insert_array_header(
				declarativePathSequenceHelper.type(), value.length);
		for (int i = 0; i < value.length; i++) {
			declarativePathHelper.write(os, value[i]);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(os).array_marshal(false);
	}
}
