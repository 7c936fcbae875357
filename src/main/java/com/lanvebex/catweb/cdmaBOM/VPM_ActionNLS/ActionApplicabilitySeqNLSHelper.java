/*
 * Marshals an array of ActionApplicabilityNLS as a CORBA sequence. read and write frame the
 * elements with an array header carrying the count and finish with array_marshal(false). Each
 * element is handled by ActionApplicabilityNLSHelper. insert and extract reuse the same path
 * through ActionApplicabilitySeqNLSHolder, and type() caches the sequence TypeCode in _type.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class ActionApplicabilitySeqNLSHelper {

	public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS [] val) {
		// The array is wrapped in a holder, whose _write and _type then fill the Any.
		a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilitySeqNLSHolder(val));
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS [] extract(org.omg.CORBA.Any a) {
		if (!a.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

		return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type;
	/**
	 * Built on first use as an unbounded sequence (bound 0) of the struct TypeCode; id() is not
	 * used, because create_sequence_tc takes no repository id.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			org.omg.CORBA.TypeCode _type_1 = com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLSHelper.type();
			_type = _orb().create_sequence_tc(0, _type_1);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() { return "IDL:VPM_ActionNLS/ActionApplicabilitySeqNLS:1.0"; }

	public static com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS [] read(org.omg.CORBA.portable.InputStream _is) {
		com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS [] _val;
		// The header gives the element count, and exactly that many entries are allocated; for
		// example, a count of 0 gives an empty array and the loop does not run.
		int _size = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
		_val = new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS [_size];

		for (int i=0;i<_val.length;++i) {
			_val[i] = com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLSHelper.read(_is);
		}
		// array_marshal(false) is called after the elements, just as write calls it at the same
		// point, so reading and writing stay paired.
		_OrbixWeb.MarshalBuffer(_is).array_marshal(false);

		return _val;
	}

	/**
	 * _val must be non-null, since its length goes into the header first, and each element must be
	 * non-null too, because the struct helper reads its fields.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _os, com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS [] _val) {
		_OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), _val.length);
		for (int i=0;i<_val.length;++i) {
			com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLSHelper.write(_os, _val[i]);
		}
		_OrbixWeb.MarshalBuffer(_os).array_marshal(false);
	}
}
