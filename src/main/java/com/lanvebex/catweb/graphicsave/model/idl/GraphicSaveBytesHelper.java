/*
 * Marshals the GraphicSaveBytes alias as a plain octet sequence. It borrows the type code from
 * OctetSequenceHelper, and insert wraps the array in an OctetSequenceHolder. Reading and writing
 * must mirror each other: an array header holding the length, then exactly that many octets.
 */
package com.lanvebex.catweb.graphicsave.model.idl;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class GraphicSaveBytesHelper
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
        // Caches the shared sequence type code on first use, so extract accepts any Any typed as
        // the unbounded octet sequence; the id string below plays no part in that type.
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
        return "IDL:GraphicSaveBytes:1.0";
    }

    public static byte[] read(InputStream stream)
    {
        byte[] retval;
        // The header gives the element count, so an empty sequence allocates a zero-length array
        // and reads no octets.
        retval = new byte[_OrbixWeb.MarshalBuffer(stream).extract_array_header(type())];
        stream.read_octet_array(retval, 0, retval.length);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false); 
        return retval;
    }

    public static void write(OutputStream stream, byte[] value)
    {
        // value must be non-null because its length is written into the header before the octets.
        _OrbixWeb.MarshalBuffer(stream).insert_array_header(type(),value.length);
        stream.write_octet_array(value, 0, value.length);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false); 
    }
}
