/*
 * Marshals a two-dimensional NormalValue array as a sequence of sequences. type() wraps
 * NormalValueSeqHelper.type() in an unbounded sequence TypeCode. read and write handle the outer
 * length here and pass each row to NormalValueSeqHelper. This is the payload type of the
 * validatedEffectivity branch in EffectivityHelper's union TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EffectivityValuesHelper {
	
	// -------------------------Description generique du type---------------
	private static org.omg.CORBA.TypeCode _type = null;
	
	// -------------------------Insertion dans un Any-----------------------
	public static void insert(Any any, NormalValue[][] value) {
		any.insert_Streamable(new EffectivityValuesHolder(value));
	}
	
	// -------------------------Extraction depuis un Any--------------------
	public static NormalValue[][] extract(Any any) {
		if (!any.type().equal(type()))
			throw new BAD_TYPECODE(
							"Error inserting/extracting value from typecode.");
		
		return read(any.create_input_stream());
	}
	
	// -------------------------Retourne la description generique du type---
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			TypeCode any_type = NormalValueSeqHelper.type();
			_type = _orb().create_sequence_tc(0,any_type);
		}
		return _type;
	}
	
	// -------------------------Recuperation de l'orb-----------------------
	
	public static ORB _orb() {
		return ORB.init();
	}
	
	// -------------------------Recuperation de l'ID dans l'IFR.------------
	public static String id() {
		return "IDL:VPM_Config/EffectivityValues:1.0";
	}
	
	// -------------------------Lecture depuis le buffer de marshallage-----
	public static NormalValue[][] read(InputStream _in) {
		int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(
																		type());
		
		// Only the outer dimension is allocated here; each row array comes from
		// NormalValueSeqHelper.read, so rows can differ in length.
		NormalValue _val[][] = new NormalValue[_len0][];
		
		for (int _i0 = 0; _i0 < _val.length; _i0++) {
			_val[_i0] = NormalValueSeqHelper.read(_in);
		}
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		
		return _val;
	}
	
	// -------------------------Ecriture dans le buffer de marshallage------
	public static void write(OutputStream _out, NormalValue[][] value) {
		// For rows {a, b} and {c}, the header carries 2, then NormalValueSeqHelper.write is called
		// once for each row, first {a, b} and then {c}.
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),value.length);
		
		for (int _i0 = 0; _i0 < value.length; _i0++) {
			NormalValueSeqHelper.write(_out,value[_i0]);
		}
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
	}
}
