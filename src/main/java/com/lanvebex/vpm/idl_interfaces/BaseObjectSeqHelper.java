/*
 * Marshals unbounded sequences of BaseObject. read sizes the array from the OrbixWeb array header
 * and then decodes each element with BaseObjectHelper.read. write emits the header with the array
 * length, then each element. Both end with array_marshal(false). type() caches a sequence typecode
 * built from BaseObjectHelper's struct typecode.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class BaseObjectSeqHelper {
	private static TypeCode _type;

	public static void insert(Any _a, BaseObject[] _s) {
		_a.insert_Streamable(new BaseObjectSeqHolder(_s));
	}

	public static BaseObject[] extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		InputStream _in = _a.create_input_stream();
		return read(_in);
	}

	public static TypeCode type() {
		if (_type == null) {
			TypeCode tp = BaseObjectHelper.type();
			// A bound of 0 makes the sequence unbounded.
			_type = ORB.init().create_sequence_tc(0, tp);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:BaseObjectSeq:1.0";
	}

	public static BaseObject[] read(InputStream _in) {
		// With a header count of 3, three whole BaseObject structs are read in order, one per
		// slot.
		BaseObject _s[] = new BaseObject[_OrbixWeb.MarshalBuffer(_in)
				.extract_array_header(type())];
		for (int i = 0; i < _s.length; i++) {
			_s[i] = BaseObjectHelper.read(_in);
		}
		;
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		;
		return _s;
	}

	public static void write(OutputStream _out, BaseObject[] _s) {
		// _s.length is read here, so a null array throws NullPointerException before anything is
		// written.
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),
				_s.length);
		for (int i = 0; i < _s.length; i++) {
			BaseObjectHelper.write(_out, _s[i]);
		}
		;
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
		;
	}
}
