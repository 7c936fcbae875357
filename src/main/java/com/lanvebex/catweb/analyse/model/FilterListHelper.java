/*
 * Marshals arrays of Filter as an unbounded CORBA sequence. type() wraps FilterHelper's struct
 * TypeCode with create_sequence_tc(0, ...) and caches it. read and write place an array header
 * before the elements and call array_marshal(false) on the stream's _OrbixWeb.MarshalBuffer after
 * them. Each Filter in between goes through FilterHelper.
 */
package com.lanvebex.catweb.analyse.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.TypeCode;

public class FilterListHelper
{
    private static TypeCode _type = null;

    public static void insert(org.omg.CORBA.Any any, Filter val[])
    {
        any.insert_Streamable(new FilterListHolder(val));
    }

    public static Filter[] extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            TypeCode _seq = FilterHelper.type();
            // Bound 0 leaves the sequence without a maximum length.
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
        return "IDL:FilterList:1.0";
    }

    public static Filter[] read(final org.omg.CORBA.portable.InputStream input)
    {
        // The length read from the header sizes the array; a header of 0 yields an empty array and
        // no element reads.
        Filter[] result = new Filter[(_OrbixWeb.MarshalBuffer(input)).extract_array_header(type())];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = FilterHelper.read(input);
        }
        // Ends the sequence after the elements, mirroring write.
        _OrbixWeb.MarshalBuffer(input).array_marshal(false);
        return result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream output, final Filter[] input)
    {
        // input must not be null, since its length is written into the header.
        _OrbixWeb.MarshalBuffer(output).insert_array_header(type(), input.length);
        for (int i = 0; i < input.length; i++)
        {
            FilterHelper.write(output, input[i]);
        }
        _OrbixWeb.MarshalBuffer(output).array_marshal(false);
    }
}
