/*
 * Marshals an unbounded sequence of CATLayerFilterORB as a Java array, either through an Any or
 * directly on CORBA streams. read and write mirror each other: first an OrbixWeb array header
 * holding the count, then each element through CATLayerFilterORBHelper, then array_marshal(false).
 */
package com.lanvebex.catweb.catiav5drv.corba;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CATLayerFilterORBSeqHelper {
    private static TypeCode _type = null;

    public static void insert(Any any, CATLayerFilterORB[] s) {
        any.insert_Streamable(new CATLayerFilterORBSeqHolder(s));
    }

    public static CATLayerFilterORB[] extract(Any any) {
        // Rejects an Any whose type code is not this sequence type before any bytes are read.
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE ("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            TypeCode tc = CATLayerFilterORBHelper.type();
            ORB x = ORB.init();
            // Bound 0 makes the sequence unbounded, and the element type comes from the struct
            // helper.
            _type = x.create_sequence_tc(0, tc);
        }
        return _type;
    }

    public static ORB _orb () {
        return org.omg.CORBA.ORB.init();
    }

    public static String id() {
        return "IDL:CATLayerFilterORBSeq:1.0";
    }

    public static CATLayerFilterORB[] read(InputStream istream) {      
        CATLayerFilterORB value[] = null;
        // The header yields the element count, for example 3, which sizes the array before three
        // struct reads.
        int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header (type());
        value = new CATLayerFilterORB[_len0];
        for (int _o1 = 0;_o1 < value.length; ++_o1)
            value[_o1] = CATLayerFilterORBHelper.read(istream);
        _OrbixWeb.MarshalBuffer(istream).array_marshal (false);
        return value;
    }

    public static void write(OutputStream ostream, CATLayerFilterORB[] value) {
        // A null array fails here on value.length, while an empty array writes a count of 0 and no
        // elements.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header (type(), value.length);
        for (int _i0 = 0;_i0 < value.length; ++_i0)
            CATLayerFilterORBHelper.write(ostream,value[_i0]);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal (false);
    }

}
