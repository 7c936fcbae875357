/*
 * Marshals the ActionApplicabilityNLS struct. read and write move its three NlsString fields
 * through NlsStringHelper in the fixed order type, minVal, maxVal. insert and extract wrap that
 * same path for Any values. type() builds a struct TypeCode listing the members in the same order,
 * creates it once and caches it in _type.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public class ActionApplicabilityNLSHelper {

	public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS val) {
		// The struct goes into the Any inside a holder, so the holder's _write and _type supply
		// its contents and TypeCode.
		a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLSHolder(val));
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS extract(org.omg.CORBA.Any a) {
		// The check compares the whole struct TypeCode, so an Any built for another struct is
		// refused with BAD_TYPECODE.
		if (!a.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

		return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type;
	/**
	 * The member order here must stay the same as in read and write, or the TypeCode would
	 * describe a layout different from the bytes actually sent.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			org.omg.CORBA.StructMember [] struct = new org.omg.CORBA.StructMember [3];
			
			struct[0] = new org.omg.CORBA.StructMember("type",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
			struct[1] = new org.omg.CORBA.StructMember("minVal",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
			struct[2] = new org.omg.CORBA.StructMember("maxVal",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);

			// Created only once; later calls return the cached TypeCode.
			_type = _orb().create_struct_tc(id(), "ActionApplicabilityNLS", struct);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() { return "IDL:VPM_ActionNLS/ActionApplicabilityNLS:1.0"; }

	/**
	 * Builds an empty struct and fills it field by field in TypeCode order, so the stream must
	 * carry exactly type, minVal and maxVal in that sequence.
	 */
	public static com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS read(org.omg.CORBA.portable.InputStream _is) {
		com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS _val = new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS();
		_val.type = com.lanvebex.catweb.base.util.NlsStringHelper.read(_is);
		_val.minVal = com.lanvebex.catweb.base.util.NlsStringHelper.read(_is);
		_val.maxVal = com.lanvebex.catweb.base.util.NlsStringHelper.read(_is);
		return _val;
	}

	/**
	 * _val must be non-null, because each field is taken from it directly.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _os, com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionApplicabilityNLS _val) {
		com.lanvebex.catweb.base.util.NlsStringHelper.write(_os,_val.type);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(_os,_val.minVal);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(_os,_val.maxVal);
	}
}
