/*
 * Marshals arrays of Applicability as an unbounded CORBA sequence. type() wraps
 * ApplicabilityHelper.type() in a sequence TypeCode. write emits a length header, then each
 * element through ApplicabilityHelper. read takes the count from the header, allocates the array
 * and reads that many elements. insert and extract route the same logic through an Any using
 * ApplicabilitySeqHolder.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ApplicabilitySeqHelper {
	
	// -------------------------Description generique du type---------------
	private static org.omg.CORBA.TypeCode _type = null;
	
	// -------------------------Insertion dans un Any-----------------------
	public static void insert (Any any, Applicability[] value) {
		any.insert_Streamable(new ApplicabilitySeqHolder(value));
	}
	
	// -------------------------Extraction depuis un Any--------------------
	public static Applicability[] extract(Any any) {
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		
		return read(any.create_input_stream());
	}
	
	// -------------------------Retourne la description generique du type---
	public static org.omg.CORBA.TypeCode type() {
		if(_type == null) {
			TypeCode any_type = ApplicabilityHelper.type();
			
			// A bound of 0 makes the sequence unbounded, so no length limit is encoded in the
			// TypeCode.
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
		return "IDL:VPM_Config/ApplicabilitySeq:1.0";
	}
	
	// -------------------------Lecture depuis le buffer de marshallage-----
	public static Applicability[] read(InputStream _in) {
		// The header yields the element count: a count of 3 allocates three slots and the loop
		// calls ApplicabilityHelper.read three times, while a count of 0 yields an empty array
		// rather than null.
		int _len0 = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
		
		Applicability _val[] = new Applicability[_len0];
		
		for(int _i0 = 0; _i0 < _val.length; _i0++) {
			_val[_i0] = ApplicabilityHelper.read(_in);
		}
		_OrbixWeb.MarshalBuffer(_in).array_marshal(false);
		
		return _val;
	}
	
	// -------------------------Ecriture dans le buffer de marshallage------
	public static void write(OutputStream _out, Applicability[] value) {
		// value must be non-null, since its length is read to build the header.
		_OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), value.length);
		
		for(int _i0 = 0; _i0 < value.length ; _i0++ ) {
			ApplicabilityHelper.write(_out,value[_i0]);
		}
		_OrbixWeb.MarshalBuffer(_out).array_marshal(false);
	}
}
