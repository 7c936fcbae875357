/*
 * Encodes and decodes unbounded sequences of MileStone, handing each element to MileStoneHelper.
 * write emits an array header with the length, then each element in index order, then calls
 * array_marshal(false) on the marshal buffer. read follows the same steps to rebuild the array, so
 * both sides must change together.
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
 * Helper class for : MileStoneSeq
 */
public class MileStoneSeqHelper {
	/**
	 * Built on the first type() call from the struct type code in MileStoneHelper, then cached.
	 */
	private static TypeCode _type = null;

	public static void insert(Any any, MileStone[] milestoneseq) {
		any.insert_Streamable(new com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.MileStoneSeqHolder(milestoneseq));
	}
	public static MileStone[] extract(Any any) {
		if (!any.type().equal(type())) throw new BAD_TYPECODE(
			"Error inserting/extracting value from typecode.");
		return read(any.create_input_stream());
	}
	public static TypeCode type() {
		if (_type == null) {
			TypeCode seqMemberType = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.MileStoneHelper.type();
			// A bound of 0 marks the sequence as unbounded.
			_type = ORB.init().create_sequence_tc( 0, seqMemberType);
		}
		return _type;
	}

	public static ORB _orb() {
		return ORB.init();
	}

	public static String id() {
		return "IDL:VPM_ConfigTypes/MileStoneSeq:1.0";
	}

	public static MileStone[] read( InputStream istream) {
		// Sequence length comes from the OrbixWeb array header.
		MileStone[] value = new MileStone[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
		// A header length of 3 gives a three-slot array filled by three MileStoneHelper.read calls
		// in index order; a length of 0 reads nothing and returns an empty array.
		for (int i = 0; i < value.length; i++)
			value[i] = com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.MileStoneHelper.read( istream);
		// Runs after the elements, mirroring the same call at the end of write.
		_OrbixWeb.MarshalBuffer(istream).array_marshal(false);
		return value;
	}

	public static void write(
		OutputStream ostream, MileStone[] value
	) {
		// Sequence length goes into the OrbixWeb array header.
		_OrbixWeb.MarshalBuffer(ostream).insert_array_header( type(), value.length);
		// value must be non-null since its length goes into the header. Each element is passed
		// unchanged to MileStoneHelper.write.
		for (int i = 0; i < value.length; i++)
			com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes.MileStoneHelper.write( ostream, value[i]);
		_OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
	}
}
