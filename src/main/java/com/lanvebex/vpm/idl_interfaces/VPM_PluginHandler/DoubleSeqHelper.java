/*
 * Converts Java double arrays to and from the unbounded CORBA sequence DoubleSeq. Unlike the
 * string and any helpers, it moves all elements in one bulk read_double_array or
 * write_double_array call, framed by the same header and array_marshal(false) steps. type() caches
 * the TypeCode on first use, and extract checks it before decoding.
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
 * Java helper class : DoubleSeqHelper
 */

public class DoubleSeqHelper {
	public static void insert(Any a, double[] s) {
		DoubleSeqHolder sh = new DoubleSeqHolder(s);
		a.insert_Streamable(sh);
	}

	public static double[] extract(Any a) {
		if (!a.type().equal(type())) throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		InputStream is = a.create_input_stream();
		return read(is);
	}

	private static TypeCode _type;
	public static TypeCode type() {
		if(_type == null) {
			TypeCode anon = ORB.init().get_primitive_tc(TCKind.tk_double) ;
			_type = ORB.init().create_sequence_tc(0,anon);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:VPM_PluginHandler/DoubleSeq:1.0";
	}

	public static double[] read(InputStream is) {
		// The array is allocated from the header's count first, because read_double_array fills an
		// existing array rather than creating one.
		double[] value = new double[_OrbixWeb.MarshalBuffer(is).extract_array_header(type())];
		is.read_double_array(value,0, value.length);
		 _OrbixWeb.MarshalBuffer(is).array_marshal(false);
		return value;
	}

	public static void write(OutputStream os, double[] value) {
		_OrbixWeb.MarshalBuffer(os).insert_array_header(type(),value.length);
		os.write_double_array(value,0, value.length);
		_OrbixWeb.MarshalBuffer(os).array_marshal(false);
	}
}
