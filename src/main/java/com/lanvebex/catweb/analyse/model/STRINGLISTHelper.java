/*
 * Marshals a String array as an unbounded CORBA sequence of strings; bound 0 in the TypeCode means
 * no length limit. read and write go through the OrbixWeb marshal buffer for the sequence header
 * and then move one string per element. Both end with array_marshal(false) on that buffer.
 */
package com.lanvebex.catweb.analyse.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public class STRINGLISTHelper
{
    private static TypeCode _type;

    public static void insert(Any a, String that[])
    {

        a.insert_Streamable(new STRINGLISTHolder(that));
    }

    public static String[] extract(Any a)
    {
        if (!a.type().equal(type()))
                throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            org.omg.CORBA.TypeCode _tc = ORB.init().get_primitive_tc(TCKind.tk_string);
            _type = ORB.init().create_sequence_tc(0, _tc);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:STRINGLIST:1.0";
    }

    public static String[] read(org.omg.CORBA.portable.InputStream in)
    {
        // The header yields the element count. For example, a header of 3 makes a three-slot array
        // that is filled by three read_string calls.
        int l = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
        String that[] = new String[l];
        for(int i = 0; i < that.length; i++)
            that[i] = in.read_string();

        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return that;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, String that[])
    {
        // The count goes out first, so read can size its array before any string arrives.
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);
        for(int i = 0; i < that.length; i++)
            out.write_string(that[i]);

        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }
}
