/*
 * Marshals a sequence of octets as a Java byte array: a length header from the stream's
 * MarshalBuffer, followed by one bulk octet transfer instead of a per-element loop. The TypeCode
 * is an unbounded sequence of the primitive octet type, built on the first call and cached. insert
 * wraps the array in an OctetSeqHolder, and extract checks the TypeCode and then reads.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class OctetSeqHelper
{
    private static TypeCode _type = null;

    public static void insert(Any a, byte[] that)
    {
        a.insert_Streamable(new OctetSeqHolder(that));
    }

    public static byte[] extract(Any a)
    {
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode _elem = ORB.init().get_primitive_tc(TCKind.tk_octet);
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
        return "IDL:VPM_Catweb2Query/OctetSeq:1.0";
    }

    public static byte[] read(InputStream in)
    {
        byte[] that = new byte[ _OrbixWeb.MarshalBuffer(in).extract_array_header(type()) ];
        // The whole array is filled in one call; for example, a header of 16 allocates 16 bytes
        // and reads all 16 from offset 0.
        in.read_octet_array(that, 0, that.length);
        _OrbixWeb.MarshalBuffer(in).array_marshal(false);
        return that;
    }

    public static void write(OutputStream out, byte[] that)
    {
        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), that.length);
        // Exactly that.length bytes follow the header, so read can size its buffer from the header
        // alone.
        out.write_octet_array(that, 0, that.length);
        _OrbixWeb.MarshalBuffer(out).array_marshal(false);
    }
}
