/*
 * Marshals an unbounded sequence of LightNode as a Java array. write first puts an element-count
 * header through the stream's MarshalBuffer, then writes each element with LightNodeHelper, and
 * read follows the same order back. The sequence TypeCode wraps LightNodeHelper.type(), so the
 * element TypeCode is built along with it on first use. read and write both finish with
 * array_marshal(false) on the same buffer, keeping the two directions symmetric.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class LightNodeSeqHelper
{
    private static TypeCode _type = null;

    public static void insert(Any a, LightNode[] that)
    {
        a.insert_Streamable(new LightNodeSeqHolder(that));
    }

    public static LightNode[] extract(Any a)
    {
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode _elem = LightNodeHelper.type();
            // A bound of 0 makes the sequence unbounded, so arrays of any length fit this
            // TypeCode.
            _type = ORB.init().create_sequence_tc(0, _elem);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2Query/LightNodeSeq:1.0";
    }

    public static LightNode[] read(InputStream in)
    {
        // The header gives the element count; for example, a header of 3 allocates three slots,
        // and the loop calls LightNodeHelper.read three times in stream order.
        LightNode[] that = new LightNode[ _OrbixWeb.MarshalBuffer(in).extract_array_header(type()) ];
        for(int i = 0; i < that.length; i++)
            that[i] = LightNodeHelper.read(in);
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return that;
    }

    public static void write(OutputStream out, LightNode[] that)
    {
        // An empty array writes a header of 0 and no elements; a null array fails here on
        // that.length.
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);
        for(int i = 0; i < that.length; i++)
            LightNodeHelper.write(out, that[i]);
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }
}
