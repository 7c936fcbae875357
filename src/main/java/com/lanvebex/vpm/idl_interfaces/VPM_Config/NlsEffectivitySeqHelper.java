/*
 * Converts arrays of NlsEffectivity to and from CORBA streams and Any values, as an unbounded IDL
 * sequence. write emits a header carrying the type code and element count, then writes each
 * element through NlsEffectivityHelper. read takes the count from that header, sizes a new array
 * with it and reads the elements back in the same order. The sequence type code is built once on
 * first use and cached in _type, and extract compares an Any against it before reading.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Config;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NlsEffectivitySeqHelper
{
    /**
     * Built lazily by type() and reused afterwards; it stays null until the first call.
     */
    private static TypeCode _type;

    public static void insert(Any any, NlsEffectivity[] values)
    {
        any.insert_Streamable(new NlsEffectivitySeqHolder(values));
    }

    public static NlsEffectivity[] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode ftc = NlsEffectivityHelper.type();

            // Bound 0 makes the sequence unbounded, and the element type code comes from
            // NlsEffectivityHelper.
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
        return "IDL:VPM_Config/NlsEffectivitySeq:1.0";
    }

    public static NlsEffectivity[] read(InputStream stream)
    {
        // The array length is whatever count the header holds, so an empty sequence yields a
        // zero-length array and the loop is skipped.
        NlsEffectivity values[] = new NlsEffectivity[ _OrbixWeb.MarshalBuffer(stream).extract_array_header(type()) ];
        for(int i = 0; i < values.length; i++)
            values[i] = NlsEffectivityHelper.read(stream);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false);
        return values;
    }

    public static void write(OutputStream stream, NlsEffectivity values[])
    {
        // values must not be null, because its length goes into the header before any element is
        // written.
        _OrbixWeb.MarshalBuffer(stream).insert_array_header(type(), values.length);
        for(int i = 0; i < values.length; i++)
            NlsEffectivityHelper.write(stream, values[i]);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false);
    }
}
