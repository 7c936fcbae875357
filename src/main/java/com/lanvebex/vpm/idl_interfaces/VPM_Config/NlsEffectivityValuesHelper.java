/*
 * Converts two-level arrays of NlsNormalValue to and from CORBA streams and Any values, as an
 * unbounded sequence whose elements are themselves NlsNormalValue sequences. write emits a header
 * with the type code and the outer count, then writes each row through NlsNormalValueSeqHelper.
 * read mirrors this in the same order, so rows may differ in length. The type code is built once
 * and cached in _type for extract's type check.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsEffectivityValuesHelper
{
    private static TypeCode _type;

    public static void insert(Any any, NlsNormalValue[][] values)
    {
        any.insert_Streamable(new NlsEffectivityValuesHolder(values));
    }

    public static NlsNormalValue[][] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode ftc = NlsNormalValueSeqHelper.type();

            // The nesting comes from using the row sequence's type code as the element type; bound
            // 0 means unbounded.
            _type = ORB.init().create_sequence_tc(0, ftc);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Config/NlsEffectivityValues:1.0";
    }

    public static NlsNormalValue[][] read(InputStream stream)
    {
        // Only the outer dimension is allocated here, and each row array is created by
        // NlsNormalValueSeqHelper.read. For example, rows of lengths 2 and 0 come back as a
        // two-element outer array holding a two-element row and an empty row.
        NlsNormalValue values[][] = new NlsNormalValue[ _OrbixWeb.MarshalBuffer(stream).extract_array_header(type()) ][];
        for(int i = 0; i < values.length; i++)
            values[i] = NlsNormalValueSeqHelper.read(stream);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false);
        return values;
    }

    public static void write(OutputStream stream, NlsNormalValue values[][])
    {
        _OrbixWeb.MarshalBuffer(stream).insert_array_header(type(), values.length);
        for(int i = 0; i < values.length; i++)
            NlsNormalValueSeqHelper.write(stream, values[i]);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false);
    }
}
