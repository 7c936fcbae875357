/*
 * Encodes and decodes unbounded sequences of FilterValue, handing each element to
 * FilterValueHelper. The wire form is an array header carrying the length, then the elements in
 * index order, then an array_marshal(false) call on the same marshal buffer. read mirrors write
 * step for step, so the two must change together.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : FilterValueSeq
 */
public class FilterValueSeqHelper {
	/**
	 * Sequence type code, built once by type() and then reused.
	 */
	private static TypeCode _type = null;

	public static void insert(Any any, FilterValue[] filtervalueseq) {
		any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterValueSeqHolder(filtervalueseq));
	}
	public static FilterValue[] extract(Any any) {
		if (!any.type().equal(type())) throw new BAD_TYPECODE(
			"Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}
	public static TypeCode type() {
		if (_type == null) {
			TypeCode seqMemberType = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterValueHelper.type();
			// A bound of 0 makes this an unbounded sequence type code.
			_type = ORB.init().create_sequence_tc( 0, seqMemberType);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:VPM_ConfigTypes/FilterValueSeq:1.0";
	}

	public static FilterValue[] read( InputStream istream) {
		// Sequence length comes from the OrbixWeb array header.
		FilterValue[] value = new FilterValue[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
		// For a header length of 2, a two-slot array is allocated and filled by two
		// FilterValueHelper.read calls; a length of 0 yields an empty array and reads no elements.
		for (int i = 0; i < value.length; i++)
			value[i] = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterValueHelper.read( istream);
		// Runs after the element loop, matching the same call at the end of write.
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(
		OutputStream ostream, FilterValue[] value
	) {
		// Sequence length goes into the OrbixWeb array header.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header( type(), value.length);
		// value must be non-null because its length goes into the header. Each element is passed
		// as is to FilterValueHelper.write.
		for (int i = 0; i < value.length; i++)
			com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.FilterValueHelper.write( ostream, value[i]);
		// Closes the sequence the same way read does after its element loop.
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
