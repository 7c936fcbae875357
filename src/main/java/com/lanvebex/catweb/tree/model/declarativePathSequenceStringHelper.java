/*
 * Marshals arrays of declarativePathString as an unbounded sequence, following the same pattern
 * used for declarativePath arrays. insert wraps the array in a
 * declarativePathSequenceStringHolder. extract rejects an Any whose TypeCode differs from type()
 * and then reads from it. read takes the element count from the OrbixWeb array header and reads
 * that many structs with declarativePathStringHelper. write emits the header with the array length
 * and then each element. Both close with array_marshal(false).
 */
package com.lanvebex.catweb.tree.model;

public class declarativePathSequenceStringHelper {
	// insert and extract
	public static void insert(org.omg.CORBA.Any a, declarativePathString[] t) {
		a.insert_Streamable(new declarativePathSequenceStringHolder(t));
	}

	public static declarativePathString[] extract(org.omg.CORBA.Any a) {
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
			org.omg.CORBA.TypeCode _base = declarativePathStringHelper.type();
			// The sequence TypeCode wraps the cached declarativePathString struct TypeCode with
			// bound 0, which means unbounded.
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
		return "IDL:declarativePathSequenceString:1.0";
	}

	// read and write
	public static declarativePathString[] read(
			org.omg.CORBA.portable.InputStream is) {
		// The header's count sets the array size; for example, a header of 3 yields three
		// successive struct reads.
		declarativePathString[] value = new declarativePathString[IE.Gallerel.OrbixWeb._OrbixWeb
				.MarshalBuffer(is).extract_array_header(
						declarativePathSequenceStringHelper.type())];
		for (int i = 0; i < value.length; i++) {
			value[i] = declarativePathStringHelper.read(is);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(is).array_marshal(false);
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream os,
			declarativePathString[] value) {
		// value.length is written into the header before the elements, so readers learn the count
		// before any struct data.
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(os).insert_array_header(
				declarativePathSequenceStringHelper.type(), value.length);
		for (int i = 0; i < value.length; i++) {
			declarativePathStringHelper.write(os, value[i]);
		}
		IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(os).array_marshal(false);
	}
}
