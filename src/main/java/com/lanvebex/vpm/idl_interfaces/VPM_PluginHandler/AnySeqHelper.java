/*
 * Maps Java Any arrays onto the unbounded CORBA sequence AnySeq. type() builds the sequence-of-any
 * TypeCode once and caches it in _type. extract throws BAD_TYPECODE for an Any whose TypeCode
 * differs, and otherwise reads from the Any's input stream. write emits a header with the TypeCode
 * and length, then each element through write_any in index order, then array_marshal(false); read
 * consumes the same layout.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Java helper class : AnySeqHelper
 */

public class AnySeqHelper {
	public static void insert(Any a, Any[] s) {
		AnySeqHolder sh = new AnySeqHolder(s);
		a.insert_Streamable(sh);
	}

	public static Any[] extract(Any a) {
		if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream is = a.create_input_stream();
		return read(is);
	}

	private static TypeCode _type;
	public static TypeCode type() {
		if(_type == null) {
			TypeCode anon = ORB.init().get_primitive_tc(TCKind.tk_any) ;
			_type = ORB.init().create_sequence_tc(0,anon);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:VPM_PluginHandler/AnySeq:1.0";
	}

	public static Any[] read(InputStream is) {
		Any[] value = new Any[_OrbixWeb.MarshalBuffer(is).extract_array_header(type())];
		for(int i = 0; i < value.length; i++) value[i] = is.read_any();
		 _OrbixWeb.MarshalBuffer(is).array_marshal(false);
		return value;
	}

	public static void write(OutputStream os, Any[] value) {
		// A null array throws NullPointerException at value.length, and an empty one writes a
		// header with length 0 and no elements.
		_OrbixWeb.MarshalBuffer(os).insert_array_header(type(),value.length);
		for(int i = 0; i < value.length; i++) {
			os.write_any(value[i]);
		}
		_OrbixWeb.MarshalBuffer(os).array_marshal(false);
	}
}
