/*
 * Converts NLSoperationCancelled exceptions to and from CORBA streams and Any values. write emits
 * the repository id, then reason, then parameters, and read consumes them in that same order after
 * discarding the id, so the two must change together. type() builds an exception TypeCode with two
 * members on first use and caches it, and extract checks an Any's type against it before reading.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryNLSPackage;

import com.lanvebex.catweb.base.util.NlsStringHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper;

import org.omg.CORBA.TypeCode;

public class NLSoperationCancelledHelper {
	/**
	 * Stays null until the first type() call, then holds the cached TypeCode for every later call.
	 */
	private static TypeCode _type = null;

	public static void insert(org.omg.CORBA.Any any, NLSoperationCancelled value) {
		any.insert_Streamable(new NLSoperationCancelledHolder(value));
	}

	public static NLSoperationCancelled extract(org.omg.CORBA.Any any) {
		// An Any holding any other type is rejected here, before any bytes are read.
		if (!any.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		}
		return read(any.create_input_stream());
	}

	public static TypeCode type() {
		if (_type == null) {
			org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[2];
			_members[0] = new org.omg.CORBA.StructMember("reason", NlsStringHelper.type(), null);
			_members[1] = new org.omg.CORBA.StructMember("parameters", NLSStringSeqHelper.type(), null);
			_type = org.omg.CORBA.ORB.init().create_exception_tc(id(), "NLSoperationCancelled", _members);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:VPM_Catweb2QueryNLS/QueryNLS/NLSoperationCancelled:1.0";
	}

	public static NLSoperationCancelled read(final org.omg.CORBA.portable.InputStream incdr) {
		// discard the repository id
		incdr.read_string();

		// The fields are filled from the stream in the same order write used: reason first, then
		// the parameter sequence.
		final NLSoperationCancelled result = new NLSoperationCancelled();
		result.reason = NlsStringHelper.read(incdr);
		result.parameters = NLSStringSeqHelper.read(incdr);
		return result;
	}

	public static void write(final org.omg.CORBA.portable.OutputStream outcdr, final NLSoperationCancelled value) {
		// This leading id is the string that read skips over.
		outcdr.write_string(id());
		NlsStringHelper.write(outcdr, value.reason);
		NLSStringSeqHelper.write(outcdr, value.parameters);
	}
}
