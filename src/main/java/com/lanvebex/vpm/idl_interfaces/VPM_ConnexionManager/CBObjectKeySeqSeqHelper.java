/*
 * Marshals two-level CBObjectKey arrays as a sequence of CBObjectKeySeq. Write sends an outer
 * length header, then each inner array in full through CBObjectKeySeqHelper with its own header,
 * then closes the outer array. Read rebuilds the jagged shape, so inner arrays may differ in
 * length.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CBObjectKeySeqSeqHelper {

    private static TypeCode _type;

public static void insert(org.omg.CORBA.Any a,CBObjectKey[][] that) {
		a.insert_Streamable(new CBObjectKeySeqSeqHolder( that));
}

public static CBObjectKey[][] extract(org.omg.CORBA.Any a) {
    if ( !a.type().equal(type()) )
	         throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");

     return read(a.create_input_stream());
}

public static TypeCode type() {
        if(_type == null) {
            // Nests the element sequence TypeCode, giving an unbounded sequence of unbounded
            // sequences.
            _type = _orb().create_sequence_tc(0,CBObjectKeySeqHelper.type());
            }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:VPM_ConnexionManager/CBObjectKeySeqSeq:1.0";
    }

    public static CBObjectKey[][] read(org.omg.CORBA.portable.InputStream _is) {
        CBObjectKey[][]	_value;
        int _len0 = _OrbixWeb.MarshalBuffer(_is).extract_array_header(type());
        // Only the outer dimension is allocated here, and each row is then replaced by the array
        // the inner read returns; for example, an outer header of 2 followed by rows of 3 and 0
        // gives rows of lengths 3 and 0.
        _value = new CBObjectKey[ _len0][];
        for (int _o1 = 0;_o1 < _value.length; ++_o1) {
             _value[_o1] = 
                CBObjectKeySeqHelper.read(_is);
        }
        _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
        return _value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, CBObjectKey[][] _val) {
            _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), _val.length);
        for (int _i0=0;_i0 < _val.length; ++_i0) {
                 CBObjectKeySeqHelper.write(_os,_val[_i0]);
        }
        _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
    }
}
