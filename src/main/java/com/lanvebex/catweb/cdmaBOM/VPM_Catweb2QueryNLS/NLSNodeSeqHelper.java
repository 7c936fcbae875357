/*
 * Marshals arrays of NLSNode as an unbounded CORBA sequence. It writes a length header through the
 * OrbixWeb marshal buffer and then writes each element through NLSNodeHelper. read mirrors write,
 * and type() caches a sequence TypeCode built on the NLSNode struct type.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TypeCode;

public class NLSNodeSeqHelper {
	private static org.omg.CORBA.TypeCode _type;

	public static void insert(org.omg.CORBA.Any any, NLSNode[] nodes) {
		any.insert_Streamable(new NLSNodeSeqHolder(nodes));
	}

	public static NLSNode[] extract(org.omg.CORBA.Any any) {
		if (!any.type().equal(type())) {
			throw new org.omg.CORBA.BAD_TYPECODE(
					"Error inserting/extracting value from typecode.");
		}

		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			TypeCode typeSeq = NLSNodeHelper.type();

			// A bound of 0 makes the sequence unbounded in CORBA terms.
			_type = org.omg.CORBA.ORB.init().create_sequence_tc(0, typeSeq);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:VPM_Catweb2QueryNLS/NLSNodeSeq:1.0";
	}

	public static NLSNode[] read(org.omg.CORBA.portable.InputStream os) {
		// The header count sets the size of the result; a count of 0 gives an empty array and
		// reads no elements.
		int _size_len = _OrbixWeb.MarshalBuffer(os).extract_array_header(type());
		NLSNode[] _result;

		_result = new NLSNode[_size_len];

		for (int i = 0; i < _result.length; i++) {
			_result[i] = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeHelper
					.read(os);
		}
		_OrbixWeb.MarshalBuffer(os).array_marshal(false);
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream os,
			NLSNode[] nodes) {
		// nodes must be non-null, because its length goes into the header before any element is
		// written.
		_OrbixWeb.MarshalBuffer(os).insert_array_header(type(), nodes.length);
		for (int i = 0; i < nodes.length; i++) {
			com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeHelper
					.write(os, nodes[i]);
		}

		_OrbixWeb.MarshalBuffer(os).array_marshal(false);
	}
}
