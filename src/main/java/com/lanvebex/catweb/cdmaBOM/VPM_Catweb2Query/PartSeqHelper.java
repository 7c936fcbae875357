/*
 * Marshals a sequence of string sequences as a two-dimensional String array, where each row is one
 * StringSeq written or read by StringSeqHelper. A row-count header from the stream's MarshalBuffer
 * comes first, and array_marshal(false) closes each direction. type() nests StringSeqHelper.type()
 * inside an unbounded sequence TypeCode. Rows can differ in length, since each is read back as its
 * own array.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PartSeqHelper
{
    private static TypeCode _type = null;

    public static void insert(Any a, String[][] that)
    {
        a.insert_Streamable(new PartSeqHolder(that));
    }

    public static String[][] extract(Any a)
    {
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode _elem = StringSeqHelper.type();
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
        return "IDL:VPM_Catweb2Query/PartSeq:1.0";
    }

    public static String[][] read(InputStream in)
    {
        // Only the outer dimension is allocated here; for example, a header of 3 gives three null
        // rows, and each is then replaced by the array that StringSeqHelper.read returns.
        String[][] that = new String[ _OrbixWeb.MarshalBuffer(in).extract_array_header(type()) ][];
        for(int i = 0; i < that.length; i++)
            that[i] = StringSeqHelper.read(in);
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return that;
    }

    public static void write(OutputStream out, String[][] that)
    {
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);
        // Rows are handed to StringSeqHelper.write in index order, the same order read fills them.
        for(int i = 0; i < that.length; i++)
            StringSeqHelper.write(out, that[i]);
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }
}
