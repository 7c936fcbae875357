/*
 * Marshals Applicability structs for CORBA. type() builds and caches the struct TypeCode from the
 * member types, and read and write move the two fields through a stream in the order listed in
 * that TypeCode: CV first, then Effs. insert and extract handle an Any through
 * ApplicabilityHolder, and extract checks the TypeCode before reading. Changing the field order in
 * read or write without changing type() would make the stream disagree with its declared layout.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNodeHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ApplicabilityHelper {
	
	// -------------------------Description generique du type---------------
	private static org.omg.CORBA.TypeCode _type = null;
	
	// -------------------------Insertion dans un Any-----------------------
	public static void insert(Any any, Applicability value) {
		any.insert_Streamable(new ApplicabilityHolder(value));
	}
	
	// -------------------------Extraction depuis un Any--------------------
	public static Applicability extract(Any any) {
		// An Any holding any other TypeCode is rejected with BAD_TYPECODE before a single byte is
		// read.
		if(!any.type().equal(type()))
			throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
		
		return read(any.create_input_stream());
	}
	
	// -------------------------Retourne la description generique du type---
	public static org.omg.CORBA.TypeCode type() {
		// Built on first use and kept in the static field, so later calls return the same
		// TypeCode.
		if(_type == null) {
			StructMember members[] = new StructMember[2];
			members[0] = new StructMember("CV",
						      NlsXNodeHelper.type(),
						      null);
			
			members[1] = new StructMember("Effs",
						      EffectivitySeqHelper.type(),
						      null);
			
			// The repository id from id() and the two members, CV then Effs, define the layout
			// that read and write follow.
			_type = _orb().create_struct_tc(id(), "Applicability", members);
		}
		return _type;
	}
	
	// -------------------------Recuperation de l'orb-----------------------
	
	public static ORB _orb() {
		return ORB.init();
	}
	
	// -------------------------Recuperation de l'ID dans l'IFR.------------
	public static String id() {
		return "IDL:VPM_Config/Applicability:1.0";
	}
	
	// -------------------------Lecture depuis le buffer de marshallage-----
	public static Applicability read(InputStream _in) {
		Applicability value = new Applicability();
		value.CV = NlsXNodeHelper.read(_in);
		value.Effs = EffectivitySeqHelper.read(_in);
		
		return value;
	}
	
	// -------------------------Ecriture dans le buffer de marshallage------
	public static void write(OutputStream _out, Applicability value) {
		NlsXNodeHelper.write(_out, value.CV);
		EffectivitySeqHelper.write(_out, value.Effs);
	}
	
}
