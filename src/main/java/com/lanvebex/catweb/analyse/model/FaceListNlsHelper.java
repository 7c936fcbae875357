/*
 * Marshals arrays of FaceDataNls as an unbounded CORBA sequence. type() wraps FaceDataNlsHelper's
 * struct TypeCode with create_sequence_tc(0, ...) and caches it. read and write surround the
 * elements with an array header and array_marshal(false) on the stream's _OrbixWeb.MarshalBuffer.
 * Each element is handled by FaceDataNlsHelper.
 */
package com.lanvebex.catweb.analyse.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TypeCode;

public class FaceListNlsHelper
{
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any any, FaceDataNls val[])
    {
        any.insert_Streamable(new FaceListNlsHolder(val));
    }

    public static FaceDataNls[] extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            TypeCode _seq = FaceDataNlsHelper.type();
            // Bound 0 means the sequence has no maximum length.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, _seq);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:FaceListNls:1.0";
    }

    public static FaceDataNls[] read(final org.omg.CORBA.portable.InputStream input)
    {
        // The element count comes from the header; for example, a header of 3 makes a three-slot
        // array filled by three FaceDataNlsHelper.read calls.
        FaceDataNls[] result = new FaceDataNls[(_OrbixWeb.MarshalBuffer(input)).extract_array_header(type())];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = FaceDataNlsHelper.read(input);
        }
        // Closes the sequence after the elements, as write does.
        _OrbixWeb.MarshalBuffer(input).array_marshal(false);
        return result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream output, final FaceDataNls[] input)
    {
        // input must not be null, since input.length is needed for the header.
        _OrbixWeb.MarshalBuffer(output).insert_array_header(type(), input.length);
        for (int i = 0; i < input.length; i++)
        {
            FaceDataNlsHelper.write(output, input[i]);
        }
        _OrbixWeb.MarshalBuffer(output).array_marshal(false);
    }
}
