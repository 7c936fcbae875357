/*
 * Converts arrays of DescriptionFilterIDL to and from CORBA streams and Any values, reusing the
 * typecode of TYP_ListOfDescriptionFilterIDLHelper rather than building its own. read and write
 * pass each element to DescriptionFilterIDLHelper, with an OrbixWeb array header before the
 * elements and an array_marshal(false) call after them, so both directions must keep the same
 * framing.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class AttrFilterHelper {
	/**
	 * Cached typecode, filled on the first type() call and then shared by extract, read and write.
	 */
	private static TypeCode _type;

	public static void insert(Any _a, DescriptionFilterIDL[] _s) {
		_a.insert_Streamable(new TYP_ListOfDescriptionFilterIDLHolder(_s));
	}

	public static DescriptionFilterIDL[] extract(Any _a) {
		// Refuses any Any whose typecode differs from type() before its stream is read.
		if (!_a.type().equal(type()))
			throw new BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		InputStream _in = _a.create_input_stream();
		return read(_in);
	}

	public static TypeCode type() {
		if (_type == null)
			_type = TYP_ListOfDescriptionFilterIDLHelper.type();
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:AttrFilter:1.0";
	}

	public static DescriptionFilterIDL[] read(InputStream _in) {
		// The array length is the count taken from the header, so an empty sequence gives a
		// zero-length array and the loop reads nothing.
		DescriptionFilterIDL _s[] = new DescriptionFilterIDL[_OrbixWeb
				.MarshalBuffer(_in).extract_array_header(type())];
		for (int i = 0; i < _s.length; i++) {
			_s[i] = DescriptionFilterIDLHelper.read(_in);
		}
		;
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		;
		return _s;
	}

	public static void write(OutputStream _out, DescriptionFilterIDL[] _s) {
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),
				_s.length);
		for (int i = 0; i < _s.length; i++) {
			DescriptionFilterIDLHelper.write(_out, _s[i]);
		}
		;
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
		;
	}
}
