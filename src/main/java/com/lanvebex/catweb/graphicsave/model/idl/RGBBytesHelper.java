/*
 * Marshals the RGBBytes alias as the same unbounded octet sequence. Its type code is taken from
 * OctetSequenceHelper, so an Any filled by any of the byte helpers passes this extract check. read
 * and write frame the bytes with a length header, then the octets.
 */
package com.lanvebex.catweb.graphicsave.model.idl;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class RGBBytesHelper
{
    public static void insert(Any any, byte[] value)
    {
        any.insert_Streamable(new OctetSequenceHolder(value));
    }

    public static byte[] extract(Any any)
    {
       if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    static private TypeCode _type;

    public static TypeCode type()
    {
        // Cached on first call; the id below is not part of this type code.
        if(_type == null)
            _type = OctetSequenceHelper.type();
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:RGBBytes:1.0";
    }

    public static byte[] read(InputStream stream)
    {
        byte[] retval;
        // The header length sizes the array, so a zero count yields an empty array.
        retval = new byte[_OrbixWeb.MarshalBuffer(stream).extract_array_header(type())];
        stream.read_octet_array(retval, 0, retval.length);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false); 
        return retval;
    }

    public static void write(OutputStream stream, byte[] value)
    {
        // value must be non-null, since its length is written into the header before the octets.
        _OrbixWeb.MarshalBuffer(stream).insert_array_header(type(),value.length);
        stream.write_octet_array(value, 0, value.length);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false); 
    }
}
