/*
 * Marshals a fixed array of four floats, described by an array TypeCode of length 4, and moves it
 * in and out of Any containers. write() refuses any other length, and read() always returns a new
 * four-element array whatever the header holds. Both methods use the same header, data,
 * array_marshal(false) framing on the _OrbixWeb marshal buffer as the sequence helpers.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper class for : Bounds
 */
public class BoundsHelper
{
    private static TypeCode _type;

    public static void insert(Any a, float[] that)
    {
        a.insert_Streamable(new BoundsHolder(that));
    }

    public static float[] extract(Any a)
    {
        if( !a.type().equal(type()) )
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.") ;
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null) {
            // An array TypeCode rather than a sequence, so the length 4 is part of the type
            // itself.
            TypeCode _arr_tc = _orb().create_array_tc(4,
                                                      ORB.init().get_primitive_tc(
                                                         TCKind.tk_float
                                                      )
                );

            _type = _arr_tc;
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:Bounds:1.0";
    }

    public static float[] read(InputStream _in)
    {
        // fixed-size array: the header length is consumed but not used
        _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
        // Exactly 4 floats are consumed, so the stream must have come from write() with a
        // 4-element array, or later values will be misaligned.
        float _result[] = new float[4];
        _in.read_float_array( _result, 0, _result.length );
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _result;
    }

    public static void write(OutputStream _out, float[] _s)
    {
        // Anything other than 4 floats is refused, matching what read()
        // expects.
        if( _s != null && _s.length != 4 )
            throw new MARSHAL("Sequence/Array bounds error" );
        // The header carries the count 4, which read() consumes and discards.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length );
        _out.write_float_array( _s, 0, _s.length );
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}// class BoundsHelper
