/*
 * Marshals an unbounded sequence of floats to and from CORBA streams and Any containers. type()
 * builds the sequence-of-float type code once and caches it, and extract compares an Any's type
 * code with it before calling read. ViewpointIDLHolder lets insert store the array as a
 * Streamable. read and write share the same layout: an array header with the count, the floats in
 * one bulk transfer, then an array_marshal(false) call.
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

public class ViewpointIDLHelper
{
    private static TypeCode _type;

    public ViewpointIDLHelper()
    {
    }

    public static void insert(Any any, float floats[])
    {
        any.insert_Streamable(new ViewpointIDLHolder(floats));
    }

    public static float[] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode typecode = ORB.init().get_primitive_tc(TCKind.tk_float);
            // A bound of 0 makes the sequence unbounded, so the type code does not fix the number
            // of floats.
            _type = ORB.init().create_sequence_tc(0, typecode);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:ViewpointIDL:1.0";
    }

    public static float[] read(InputStream inputstream)
    {
        // The array is sized from the header count and filled by one bulk read, so a header of 3
        // reads exactly three floats.
        float floats[] = new float[_OrbixWeb.MarshalBuffer(inputstream).extract_array_header(type())];
        inputstream.read_float_array(floats, 0, floats.length);
        _OrbixWeb.MarshalBuffer(inputstream).array_marshal(false);
        return floats;
    }

    public static void write(OutputStream outputstream, float floats[])
    {
        _OrbixWeb.MarshalBuffer(outputstream).insert_array_header(type(), floats.length);
        outputstream.write_float_array(floats, 0, floats.length);
        _OrbixWeb.MarshalBuffer(outputstream).array_marshal(false);
    }
}
