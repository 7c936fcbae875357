/*
 * Marshals ActionAssociatedDataNLS. read and write move partID through OctetSeqHelper and then
 * name, IO, type and description through NlsStringHelper, always in that order. insert and extract
 * route Any values through the same methods via ActionAssociatedDataNLSHolder. type() builds a
 * five-member struct TypeCode in the same member order, once, and keeps it in _type.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public class ActionAssociatedDataNLSHelper {

	public static void insert(org.omg.CORBA.Any a, com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS val) {
		// The struct goes into the Any inside its holder, whose _write and _type fill the contents
		// and TypeCode.
		a.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLSHolder(val));
	}

	public static com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS extract(org.omg.CORBA.Any a) {
		// Only an Any whose TypeCode equals this struct's passes; any other makes the call throw
		// BAD_TYPECODE.
		if (!a.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

		return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type;
	/**
	 * Members are listed in the order read and write use; reordering one list without the others
	 * would make the TypeCode disagree with the bytes.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			org.omg.CORBA.StructMember [] struct = new org.omg.CORBA.StructMember [5];
			
			// partID is described by the octet sequence TypeCode, not a string one, which matches
			// its byte[] field.
			struct[0] = new org.omg.CORBA.StructMember("partID",com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.type(),null);
			struct[1] = new org.omg.CORBA.StructMember("name",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
			struct[2] = new org.omg.CORBA.StructMember("IO",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
			struct[3] = new org.omg.CORBA.StructMember("type",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);
			struct[4] = new org.omg.CORBA.StructMember("description",com.lanvebex.catweb.base.util.NlsStringHelper.type(),null);

			// Built on the first call only; later calls reuse the cached value.
			_type = _orb().create_struct_tc(id(), "ActionAssociatedDataNLS", struct);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() { return "IDL:VPM_ActionNLS/ActionAssociatedDataNLS:1.0"; }

	public static com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS read(org.omg.CORBA.portable.InputStream _is) {
		// Creates an empty struct and fills its five fields in stream order, so partID must come
		// first on the wire.
		com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS _val = new com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS();
		_val.partID = com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.read(_is);
		_val.name = com.lanvebex.catweb.base.util.NlsStringHelper.read(_is);
		_val.IO = com.lanvebex.catweb.base.util.NlsStringHelper.read(_is);
		_val.type = com.lanvebex.catweb.base.util.NlsStringHelper.read(_is);
		_val.description = com.lanvebex.catweb.base.util.NlsStringHelper.read(_is);
		return _val;
	}

	/**
	 * _val must be non-null, because each field is read from it; partID goes first, as an octet
	 * sequence.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _os, com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS.ActionAssociatedDataNLS _val) {
		com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.OctetSeqHelper.write(_os,_val.partID);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(_os,_val.name);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(_os,_val.IO);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(_os,_val.type);
		com.lanvebex.catweb.base.util.NlsStringHelper.write(_os,_val.description);
	}
}
