/*
 * Marshals unbounded sequences of BasicEffectivity. An OrbixWeb array header carries the element
 * count, each element goes through BasicEffectivityHelper, and an array_marshal(false) call closes
 * the sequence on both the read and write side. type() lazily builds a sequence typecode over the
 * cached struct typecode.
 */
package com.lanvebex.vpm.idl_interfaces;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class BasicEffectivitySeqHelper {
	private static TypeCode _type;

	public static void insert(Any _a, BasicEffectivity[] _s) {
		_a.insert_Streamable(new BasicEffectivitySeqHolder(_s));
	}

	public static BasicEffectivity[] extract(Any _a) {
		if (!_a.type().equal(type()))
			throw new BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		InputStream _in = _a.create_input_stream();
		return read(_in);
	}

	public static TypeCode type() {
		if (_type == null) {
			TypeCode tp = BasicEffectivityHelper.type();
			// Bound 0 means no upper limit on the element count.
			_type = ORB.init().create_sequence_tc(0, tp);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:BasicEffectivitySeq:1.0";
	}

	public static BasicEffectivity[] read(InputStream _in) {
		// The header count sizes the array; each slot then takes one full eleven-member struct, so
		// a count of 2 reads twenty-two members.
		BasicEffectivity _s[] = new BasicEffectivity[_OrbixWeb
				.MarshalBuffer(_in).extract_array_header(type())];
		for (int i = 0; i < _s.length; i++) {
			_s[i] = BasicEffectivityHelper.read(_in);
		}
		;
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		;
		return _s;
	}

	public static void write(OutputStream _out, BasicEffectivity[] _s) {
		// Length goes into the header before any element, and a null array throws
		// NullPointerException here.
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),
				_s.length);
		for (int i = 0; i < _s.length; i++) {
			BasicEffectivityHelper.write(_out, _s[i]);
		}
		;
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
		;
	}
}
