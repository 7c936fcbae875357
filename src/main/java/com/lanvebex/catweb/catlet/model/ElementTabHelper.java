/*
 * Marshals a sequence of 32-bit integers as a Java int[]. write() puts an array header for the
 * sequence TypeCode followed by the values. read() takes the length from that header, allocates
 * the array and fills it. insert and extract move the array through an Any via ElementTabHolder,
 * and extract first checks the TypeCode.
 */
package com.lanvebex.catweb.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class ElementTabHelper {

	private static TypeCode _type;

	public ElementTabHelper() {
	}

	public static void insert(Any a, int[] that) {
		a.insert_Streamable(new ElementTabHolder(that));
	}

	/**
	 * Throws BAD_TYPECODE if the Any does not hold this sequence type, before reading any bytes.
	 */
	public static int[] extract(Any a) {
		if (!a.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = a.create_input_stream();
		return read(in);
	}

	/**
	 * Bound 0 makes the sequence unbounded; the element kind tk_long matches the Java int values.
	 */
	public static TypeCode type() {
		if (_type == null) {
			TypeCode _tcOf_members0 = ORB.init().get_primitive_tc(
					TCKind.tk_long);
			_type = ORB.init().create_sequence_tc(0, _tcOf_members0);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:ElementTab:1.0";
	}

	public static int[] read(org.omg.CORBA.portable.InputStream in) {
		// The element count comes from the header through the _OrbixWeb marshal buffer; a count of
		// 0 yields an empty array and reads no values.
		int _len0 = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
		int _array[] = new int[_len0];
		in.read_long_array(_array, 0, _array.length);
		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return _array;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out,
			int[] that) {
		// A null array throws NullPointerException here, because that.length is evaluated before
		// any header is written.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);
		out.write_long_array(that, 0, that.length);
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
