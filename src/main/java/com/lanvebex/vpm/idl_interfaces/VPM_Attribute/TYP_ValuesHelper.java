/*
 * Marshals an unbounded sequence of CORBA Any values, writing and reading each element together
 * with its own typecode through write_any and read_any. The element count travels in an array
 * header handled by the OrbixWeb marshal buffer. insert, extract and TYP_ValuesHolder all go
 * through read and write.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class TYP_ValuesHelper
{

	private static TypeCode _type;

	public static void insert(Any any, Any[] that) {
		any.insert_Streamable(new TYP_ValuesHolder(that));
	}

	/**
	 * A typecode mismatch raises BAD_TYPECODE, and on a match the Any's content is read into a new
	 * array.
	 */
	public static Any[] extract(Any any) {
		if (!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = any.create_input_stream();
		return read(in);
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			TypeCode _tc_1 = ORB.init().get_primitive_tc(
					org.omg.CORBA.TCKind.tk_any);
			_type = ORB.init().create_sequence_tc(0, _tc_1);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:" + "VPM_Attribute/TYP_Values:1.0";
	}

	public static org.omg.CORBA.Any[] read(org.omg.CORBA.portable.InputStream in) {
		// A header count of 2, for example, gives a two-slot array that two read_any calls then
		// fill.
		int _len = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
		org.omg.CORBA.Any[] _value = new org.omg.CORBA.Any[_len];
		for (int _i = 0; _i < _value.length; _i++)
			_value[_i] = in.read_any();
		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return _value;
	}

	/**
	 * that must not be null because its length goes into the header, and each element is written
	 * with its own typecode.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream out,
			org.omg.CORBA.Any[] that) {
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);
		for (int _i = 0; _i < that.length; _i++)
			out.write_any(that[_i]);
		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}



}
