/*
 * Marshals unbounded sequences of Change. read takes the element count from the OrbixWeb array
 * header and decodes each element with ChangeHelper.read. write emits the header with the array
 * length and then each element. Both close with array_marshal(false). type() caches a sequence
 * typecode built on ChangeHelper's struct typecode.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ChangeSeqHelper {
	private static TypeCode _type;

	public static void insert(Any _a, Change[] _s) {
		_a.insert_Streamable(new ChangeSeqHolder(_s));
	}

	public static Change[] extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		InputStream _in = _a.create_input_stream();
		return read(_in);
	}

	public static TypeCode type() {
		if (_type == null) {
			TypeCode tp = ChangeHelper.type();
			// Bound 0 leaves the sequence unbounded.
			_type = ORB.init().create_sequence_tc(0, tp);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:ChangeSeq:1.0";
	}

	public static Change[] read(InputStream _in) {
		// Each header count becomes one ChangeHelper.read, which itself reads six BaseObject
		// structs per element.
		Change _s[] = new Change[_OrbixWeb.MarshalBuffer(_in)
				.extract_array_header(type())];
		for (int i = 0; i < _s.length; i++) {
			_s[i] = ChangeHelper.read(_in);
		}
		;
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		;
		return _s;
	}

	public static void write(OutputStream _out, Change[] _s) {
		// A null array throws NullPointerException on _s.length, and any null element fails inside
		// ChangeHelper.write.
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),
				_s.length);
		for (int i = 0; i < _s.length; i++) {
			ChangeHelper.write(_out, _s[i]);
		}
		;
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
		;
	}
}
