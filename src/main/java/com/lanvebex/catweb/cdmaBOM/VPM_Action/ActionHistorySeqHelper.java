/*
 * Marshals arrays of ActionHistory as a CORBA sequence whose type code wraps
 * ActionHistoryHelper.type(). read and write frame the elements with a length header and a closing
 * array_marshal call on the _OrbixWeb marshal buffer. Each element is encoded or decoded through
 * ActionHistoryHelper. insert and extract go through ActionHistorySeqHolder and read, as in the
 * single-record helper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ActionHistorySeqHelper{

		public static void insert(Any a,ActionHistory[] s){

		a.insert_Streamable(new ActionHistorySeqHolder(s));

	}

			public static ActionHistory[] extract(Any a){

		if(!a.type().equal(type()))

		throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

		org.omg.CORBA.portable.InputStream in

		= a.create_input_stream();

		return read(in);

	}

			private static TypeCode _type;

	public static TypeCode type(){

	if(_type == null){

	TypeCode seqType  = ActionHistoryHelper.type();

	// A bound of 0 makes the sequence unbounded.
	_type = ORB.init().create_sequence_tc(0,seqType);

	}

	return _type;

	}

			public static ORB _orb(){

		return ORB.init();

	}

			public static String id() {

		return "IDL:VPM_Action/ActionHistorySeq:1.0";

		}

			public static ActionHistory[] read(InputStream in)

	{

		// The header gives the element count; for an empty sequence it is 0 and the loop reads
		// nothing.
		int slen = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());

		ActionHistory seq[] = new ActionHistory[slen];

		for(int i=0;i<seq.length;i++){

			seq[i] = ActionHistoryHelper.read(in);

		}

		_OrbixWeb.MarshalBuffer(in).array_marshal(false);

		return seq;

	}

			public static void write(OutputStream out,ActionHistory[] s)

	{

		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(),s.length);

		for(int i=0;i<s.length;i++)

		ActionHistoryHelper.write(out,s[i]);

		_OrbixWeb.MarshalBuffer(out).array_marshal(false);

	}



	}
