/*
 * Marshals arrays of Effectivity unions as an unbounded CORBA sequence. type() wraps
 * EffectivityHelper.type() in a sequence TypeCode. write emits the array length, then each union
 * through EffectivityHelper. read allocates an array from the header count and fills it one
 * element at a time. ApplicabilityHelper uses this TypeCode for the Effs member.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class EffectivitySeqHelper {
	
	// -------------------------Description generique du type---------------
	private static org.omg.CORBA.TypeCode _type = null;
	
	// -------------------------Insertion dans un Any-----------------------
	public static void insert(Any any, Effectivity[] value) {
		any.insert_Streamable(new EffectivitySeqHolder(value));
	}
	
	// -------------------------Extraction depuis un Any--------------------
	public static Effectivity[] extract(Any any) {
		if (!any.type().equal(type()))
			throw new BAD_TYPECODE(
							"Error inserting/extracting value from typecode.");
		
		return read(any.create_input_stream());
	}
	
	// -------------------------Retourne la description generique du type---
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			TypeCode any_type = EffectivityHelper.type();
			// A bound of 0 means unbounded; the element TypeCode comes from EffectivityHelper,
			// which builds its own on first use.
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
		return "IDL:VPM_Config/EffectivitySeq:1.0";
	}
	
	// -------------------------Lecture depuis le buffer de marshallage-----
	public static Effectivity[] read(InputStream _in) {
		int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(
																								type());
		
		// For a header count of 2 the array gets two slots, each filled by one
		// EffectivityHelper.read; a count of 0 returns an empty array.
		Effectivity _val[] = new Effectivity[_len0];
		
		for (int _i0 = 0; _i0 < _val.length; _i0++) {
			_val[_i0] = EffectivityHelper.read(_in);
		}
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		
		return _val;
	}
	
	// -------------------------Ecriture dans le buffer de marshallage------
	public static void write(OutputStream _out, Effectivity[] value) {
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(),value.length);
		
		for (int _i0 = 0; _i0 < value.length; _i0++) {
			EffectivityHelper.write(_out,value[_i0]);
		}
		// Runs after every element has been written, matching the same call that read makes after
		// its element loop.
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
	}
}
