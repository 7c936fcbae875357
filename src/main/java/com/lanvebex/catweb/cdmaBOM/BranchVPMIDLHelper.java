/*
 * Marshals an array of LinkedPartVPMIDL as an unbounded CORBA sequence, each element through
 * LinkedPartVPMIDLHelper. Both directions go through the stream's MarshalBuffer: first a header
 * holding the element count, then the elements, then array_marshal(false). The sequence TypeCode
 * is built once and cached.
 */
package com.lanvebex.catweb.cdmaBOM;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class BranchVPMIDLHelper
{
  private static org.omg.CORBA.TypeCode _type = null;
  public static void insert(
		org.omg.CORBA.Any any,
		LinkedPartVPMIDL s[]) {
		any.insert_Streamable(new BranchVPMIDLHolder(s));
	}
	public static LinkedPartVPMIDL[] extract(org.omg.CORBA.Any any) {
		if(!any.type().equal(type()))
			throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
		org.omg.CORBA.portable.InputStream in = any.create_input_stream();
		return read(in);
	}

	public static org.omg.CORBA.TypeCode type() {
		if(_type == null) {
			org.omg.CORBA.TypeCode _element = LinkedPartVPMIDLHelper.type();
			// A bound of 0 marks the sequence as unbounded in CORBA.
			_type = org.omg.CORBA.ORB.init().create_sequence_tc(0, _element);
		}
		return _type;
	}

	public static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static String id() {
		return "IDL:BranchVPMIDL:1.0";
	}

	public static LinkedPartVPMIDL[] read(org.omg.CORBA.portable.InputStream in) {
		LinkedPartVPMIDL s[];
		// The header gives the element count; a count of 0 gives an empty array, not null.
		int _num = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
		s = new LinkedPartVPMIDL[_num];
		for(int _i = 0; _i < _num; ++_i)
			s[_i] = LinkedPartVPMIDLHelper.read(in);

		_OrbixWeb.MarshalBuffer(in).array_marshal(false);
		return s;
	}

	public static void write(
		org.omg.CORBA.portable.OutputStream out,
		LinkedPartVPMIDL s[]) {
		// s.length is read before anything is written, so a null array throws NullPointerException
		// with nothing written for it.
		_OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);
		for(int _i = 0; _i < s.length; ++_i) {
			LinkedPartVPMIDLHelper.write(out, s[_i]);
		}

		_OrbixWeb.MarshalBuffer(out).array_marshal(false);
	}
}
