/*
 * Marshals CNode arrays as an unbounded sequence: a length header, each node through CNodeHelper,
 * then a closing call on the marshal buffer, with reads in the same order. Browser queries return
 * these arrays.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CNodeSeqHelper {

    private static TypeCode _type;

public static void insert(org.omg.CORBA.Any a,CNode[] that) {
		a.insert_Streamable(new CNodeSeqHolder( that));
}

public static CNode[] extract(org.omg.CORBA.Any a) {
    if ( !a.type().equal(type()) )
	         throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

     return read(a.create_input_stream());
}

public static TypeCode type() {
        if(_type == null) {
            _type = _orb().create_sequence_tc(0,CNodeHelper.type());
            }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConnexionManager/CNodeSeq:1.0";
    }

    public static CNode[] read(org.omg.CORBA.portable.InputStream _is) {
        CNode[]	_value;
        // The header's count sizes the array, so a zero count returns an empty array rather than
        // null.
        int _len0 = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
        _value = new CNode[ _len0];
        for (int _o1 = 0;_o1 < _value.length; ++_o1) {
             _value[_o1] = 
                CNodeHelper.read(_is);
        }
        _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
        return _value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, CNode[] _val) {
            // _val must be non-null, since its length is taken before any element is written.
            _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), _val.length);
        for (int _i0=0;_i0 < _val.length; ++_i0) {
                 CNodeHelper.write(_os,_val[_i0]);
        }
        _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
    }
}
