/*
 * Converts NLSNode between Java objects and CORBA streams or Any values, and describes it with a
 * struct TypeCode. read and write handle the four fields in one fixed order (nodetype, uuid,
 * matrix, attributelist), the same order as the members in type(), so all three must change
 * together. Each field goes through the helper for its own IDL type.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2OrbixBaseTypesNLS.NLSStringSeqHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.TYP_MatHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.UuidHelper;

public class NLSNodeHelper {
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, NLSNode node) {
		any.insert_Streamable(new NLSNodeHolder(node));
	}

	public static NLSNode extract(org.omg.CORBA.Any any) {
		// Rejects an Any whose TypeCode differs from the NLSNode struct with BAD_TYPECODE before
		// any bytes are read.
		if (!any.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		}

		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		// The struct TypeCode is built on the first call and cached in _type for all later calls.
		if (_type == null) {
			org.omg.CORBA.StructMember _members[] = new org.omg.CORBA.StructMember[4];

			_members[0] = new org.omg.CORBA.StructMember("nodetype",
					com.lanvebex.catweb.base.util.NlsStringHelper
							.type(), null);

			_members[1] = new org.omg.CORBA.StructMember("uuid",
					UuidHelper.type(), null);

			_members[2] = new org.omg.CORBA.StructMember("matrix",
					TYP_MatHelper.type(), null);

			_members[3] = new org.omg.CORBA.StructMember("attributelist",
					NLSStringSeqHelper.type(), null);

			_type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "NLSNode",
					_members);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:VPM_Catweb2QueryNLS/NLSNode:1.0";
	}

	public static NLSNode read(org.omg.CORBA.portable.InputStream os) {
		NLSNode _result = new NLSNode();

		_result.nodetype = com.lanvebex.catweb.base.util.NlsStringHelper
				.read(os);

		_result.uuid = UuidHelper.read(os);

		_result.matrix = TYP_MatHelper.read(os);

		_result.attributelist = NLSStringSeqHelper.read(os);

		return _result;
	}

	/**
	 * Each field is passed straight to its helper, so node must be non-null.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream os, NLSNode node) {

		com.lanvebex.catweb.base.util.NlsStringHelper.write(os,
				node.nodetype);

		UuidHelper.write(os, node.uuid);

		TYP_MatHelper.write(os, node.matrix);

		NLSStringSeqHelper.write(os, node.attributelist);
	}

}
