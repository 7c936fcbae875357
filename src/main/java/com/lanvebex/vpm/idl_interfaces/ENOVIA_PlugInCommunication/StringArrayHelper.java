/*
 * Converts Java String arrays to and from the unbounded CORBA string sequence StringArray. insert
 * wraps the array in a StringArrayHolder and hands it to an Any, while extract checks the Any's
 * TypeCode against type() and then decodes it with read. read and write share one wire layout, so
 * they must change together: first a header carrying the TypeCode and the length, then each string
 * in index order, then a closing array_marshal(false) call on the stream's MarshalBuffer.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Java helper class : StringArrayHelper
 */

public class StringArrayHelper {
	public static void insert(Any a, String[] s) {
		StringArrayHolder sh = new StringArrayHolder(s);
		a.insert_Streamable(sh);
	}

	public static String[] extract(Any a) {
		if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream is = a.create_input_stream();
		return read(is);
	}

	private static TypeCode _type;
	public static TypeCode type() {
		if(_type == null) {
			TypeCode anon = ORB.init().get_primitive_tc(TCKind.tk_string) ;
			// The TypeCode is built on the first call and reused afterwards; a bound of 0 makes
			// the sequence unbounded.
			_type = ORB.init().create_sequence_tc(0,anon);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:ENOVIA_PlugInCommunication/StringArray:1.0";
	}

	public static String[] read(InputStream is) {
		String[] value = new String[_OrbixWeb.MarshalBuffer(is).extract_array_header(type())];
		for(int i = 0; i < value.length; i++) value[i] = is.read_string();
		 _OrbixWeb.MarshalBuffer(is).array_marshal(false);
		return value;
	}

	public static void write(OutputStream os, String[] value) {
		_OrbixWeb.MarshalBuffer(os).insert_array_header(type(),value.length);
		for(int i = 0; i < value.length; i++) {
			os.write_string(value[i]);
		}
		_OrbixWeb.MarshalBuffer(os).array_marshal(false);
	}
}
