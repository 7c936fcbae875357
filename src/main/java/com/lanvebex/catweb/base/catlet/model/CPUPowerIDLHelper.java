/*
 * Marshals a CORBA unbounded sequence of 32-bit longs, mapped to a Java int array, to and from Any
 * values and streams. The sequence TypeCode is built once and cached. read and write frame the
 * elements with the MarshalBuffer array header and the array_marshal call, so the two must keep
 * the same sequence of calls.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public class CPUPowerIDLHelper {
    private static TypeCode _type;

    public static void insert(org.omg.CORBA.Any __a, int[] value) {
        // The array goes through a CPUPowerIDLHolder so the Any stores it together with this
        // sequence TypeCode.
        __a.insert_Streamable(new CPUPowerIDLHolder(value));
    }

    public static int[] extract(org.omg.CORBA.Any __a) {
        if (!__a.type().equal(type())) {
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }
        org.omg.CORBA.portable.InputStream __is = __a.create_input_stream();
        return read(__is);
    }

    public static TypeCode type() {
        if (_type == null){
                org.omg.CORBA.TypeCode ___t;
                ___t = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
                // A bound of 0 makes the sequence unbounded; the repository id from id() is not
                // part of this TypeCode.
                _type = ORB.init().create_sequence_tc(0, ___t);
        }
        return _type;
    }

    public static ORB _orb() {
        return ORB.init();
    }

    public static String id() {
        return "IDL:CPUPowerIDL:1.0";
    }

    public static int[] read(org.omg.CORBA.portable.InputStream is) {
        // The element count comes from the array header, e.g. a header of 3 yields a three-element
        // array that read_long_array then fills.
        int[] ___r = new int[_OrbixWeb.MarshalBuffer(is).extract_array_header(type())];
        is.read_long_array(___r, 0, ___r.length);
        _OrbixWeb.MarshalBuffer(is).array_marshal(false) ;
        return ___r;
    }

    public static void write(org.omg.CORBA.portable.OutputStream os, int[] val) {
        // val must be non-null because its length is written into the header before any element.
        _OrbixWeb.MarshalBuffer(os).insert_array_header(type(), val.length);
        os.write_long_array(val, 0, val.length);
        _OrbixWeb.MarshalBuffer(os).array_marshal(false) ;
    }

}
