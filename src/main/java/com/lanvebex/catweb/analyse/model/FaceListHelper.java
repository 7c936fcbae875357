/*
 * Marshals arrays of FaceData as an unbounded CORBA sequence. type() wraps FaceDataHelper's struct
 * TypeCode with create_sequence_tc(0, ...), where 0 means no bound, and caches it. read and write
 * frame the elements with an array header and a closing array_marshal(false) on the stream's
 * _OrbixWeb.MarshalBuffer. Each element in between goes through FaceDataHelper.
 */
package com.lanvebex.catweb.analyse.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TypeCode;

public class FaceListHelper
{
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any any, FaceData val[])
    {
        any.insert_Streamable(new FaceListHolder(val));
    }

    public static FaceData[] extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            TypeCode _seq = FaceDataHelper.type();
            // A bound of 0 makes the sequence unbounded, so the type places no limit on the array
            // length.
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
        return "IDL:FaceList:1.0";
    }

    public static FaceData[] read(final org.omg.CORBA.portable.InputStream input)
    {
        // The array length is taken from the header. A header of 0 gives an empty array, and the
        // loop is skipped.
        FaceData[] result = new FaceData[(_OrbixWeb.MarshalBuffer(input)).extract_array_header(type())];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = FaceDataHelper.read(input);
        }
        // Called after the last element, matching the call that write makes after its elements.
        _OrbixWeb.MarshalBuffer(input).array_marshal(false);
        return result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream output, final FaceData[] input)
    {
        // input must not be null, because its length is read here for the header.
        _OrbixWeb.MarshalBuffer(output).insert_array_header(type(), input.length);
        for (int i = 0; i < input.length; i++)
        {
            FaceDataHelper.write(output, input[i]);
        }
        _OrbixWeb.MarshalBuffer(output).array_marshal(false);
    }
}
