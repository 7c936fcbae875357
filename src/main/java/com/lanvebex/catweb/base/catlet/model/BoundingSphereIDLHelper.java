/*
 * Marshals a float array as an unbounded CORBA sequence of floats and moves it in and out of Any
 * containers. read() and write() wrap the float data in array-header calls on the _OrbixWeb
 * marshal buffer, using the sequence TypeCode that type() builds once and caches. Unlike
 * BoundsHelper, any length is accepted, including zero.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper class for : BoundingSphereIDL
 */
public class BoundingSphereIDLHelper
{
    private static TypeCode _type;

    public static void insert(Any a, float[] that)
    {
        a.insert_Streamable(new BoundingSphereIDLHolder(that));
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
            TypeCode _seq_tc = ORB.init().get_primitive_tc(
                                                         TCKind.tk_float
                );

            // A bound of 0 makes the sequence unbounded.
            _type = ORB.init().create_sequence_tc(0, _seq_tc);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:BoundingSphereIDL:1.0";
    }

    public static float[] read(InputStream _in)
    {
        // The header supplies the element count; for example, a header of 3 yields a 3-float
        // array, which read_float_array then fills.
        int _len = _OrbixWeb.MarshalBuffer(_in).extract_array_header(type());
        float _result[] = new float[_len];
        _in.read_float_array( _result, 0, _result.length );
        // Paired with the header call, in the same header, data, array_marshal(false) order as
        // write().
        _OrbixWeb.MarshalBuffer(_in).array_marshal(false);
        return _result;
    }

    public static void write(OutputStream _out, float[] _s)
    {
        // The header records _s.length, which read() later uses to size its result.
        _OrbixWeb.MarshalBuffer(_out).insert_array_header(type(), _s.length );
        _out.write_float_array( _s, 0, _s.length );
        _OrbixWeb.MarshalBuffer(_out).array_marshal(false);
    }
}// class BoundingSphereIDLHelper
