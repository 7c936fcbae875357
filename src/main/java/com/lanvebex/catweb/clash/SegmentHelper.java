/*
 * Maps a Java float array to and from CORBA as an unbounded float sequence. insert wraps the array
 * in a SegmentHolder so the Any streams it through write, while extract compares the Any's
 * TypeCode with type() before decoding with read. read and write surround the floats with an array
 * header built from the same cached TypeCode.
 */
package com.lanvebex.catweb.clash;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class SegmentHelper
{
    // It is useful to cache the TypeCode once we've created it.
    private static TypeCode _type = null;

    public static void insert(Any toAny, float[] val)
    {
        toAny.insert_Streamable(new SegmentHolder(val));
    }

    public static float[] extract(Any fromAny)
    {
        if(!fromAny.type().equal(type()))
           throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read( fromAny.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            // Create the sequence
            TypeCode elem = ORB.init().get_primitive_tc(TCKind.tk_float);
            // A bound of 0 makes the sequence unbounded; storing it in _type lets later calls skip
            // building it again.
            _type = ORB.init().create_sequence_tc(0, elem);
        }
        return _type;
    }

    public static ORB _orb()
    {
       return ORB.init();
    }

    public static String id()
    {
        return "IDL:Segment:1.0";
    }

    public static float[] read(InputStream istream)
    {
        float[] val;
        int _len0 = _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        // The header's length sizes the array, so an empty sequence gives a zero-length array.
        val = new float[_len0];
        istream.read_float_array(val, 0, val.length);
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return val;
    }

    public static void write(OutputStream ostream, float[] val)
    {
       _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), val.length);
       ostream.write_float_array(val, 0, val.length);
       _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
