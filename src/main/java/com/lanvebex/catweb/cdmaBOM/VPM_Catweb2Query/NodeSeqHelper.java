/*
 * Marshals an unbounded sequence of Node as a Java array. write puts an element-count header
 * through the stream's MarshalBuffer and then each Node through NodeHelper, and read takes them
 * back in the same order. The sequence TypeCode wraps NodeHelper.type(), which is built on first
 * use. read and write each finish with array_marshal(false) on the stream's buffer, keeping both
 * directions symmetric.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class NodeSeqHelper
{
    private static TypeCode _type = null;

    public static void insert(Any a, Node[] that)
    {
        a.insert_Streamable(new NodeSeqHolder(that));
    }

    public static Node[] extract(Any a)
    {
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode _elem = NodeHelper.type();
            // A bound of 0 makes the sequence unbounded.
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
        return "IDL:VPM_Catweb2Query/NodeSeq:1.0";
    }

    public static Node[] read(InputStream in)
    {
        // For example, a header of 2 allocates two slots, and each NodeHelper.read call consumes
        // one Node's four members from the stream.
        Node[] that = new Node[ _OrbixWeb.MarshalBuffer(in).extract_array_header(type()) ];
        for(int i = 0; i < that.length; i++)
            that[i] = NodeHelper.read(in);
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return that;
    }

    public static void write(OutputStream out, Node[] that)
    {
        // An empty array writes a header of 0 and no elements.
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);
        for(int i = 0; i < that.length; i++)
            NodeHelper.write(out, that[i]);
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }
}
