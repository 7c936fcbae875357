/*
 * Marshals an unbounded sequence of RangeValue structs as a Java array. The stream's marshal
 * buffer carries a length header, written by insert_array_header and read back by
 * extract_array_header. Each element then follows through RangeValueHelper, and both directions
 * end with array_marshal(false). type() caches a sequence TypeCode built from the element type.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RangeValueSeqHelper
{
    private static TypeCode _type;

    public static void insert(Any any, RangeValue value[])
    {
        any.insert_Streamable(new RangeValueSeqHolder(value));
    }

    public static RangeValue[] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null) {
            TypeCode _t = RangeValueHelper.type();
            // A bound of 0 makes the sequence unbounded.
            _type = ORB.init().create_sequence_tc(0, _t);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_ConfigTypes/RangeValueSeq:1.0";
    }

    public static RangeValue[] read(InputStream _is)
    {
        org.omg.CORBA.portable.InputStream $is = _is;
        // The header yields the element count, which sizes the array; a count of 0 gives an empty
        // array and skips the loop.
        int _len0 = (_OrbixWeb.MarshalBuffer($is)).extract_array_header(type());
        RangeValue _as0[] = new RangeValue[_len0];
        for(int _i0 = 0; _i0 < _as0.length; _i0++)
            _as0[_i0] = RangeValueHelper.read($is);

        (_OrbixWeb.MarshalBuffer($is)).array_marshal(false);
        return _as0;
    }

    public static void write(OutputStream _os, RangeValue _s[])
    {
        (_OrbixWeb.MarshalBuffer(_os)).insert_array_header(type(), _s.length);
        for(int _i0 = 0; _i0 < _s.length; _i0++)
            RangeValueHelper.write(_os, _s[_i0]);

        (_OrbixWeb.MarshalBuffer(_os)).array_marshal(false);
    }

}
