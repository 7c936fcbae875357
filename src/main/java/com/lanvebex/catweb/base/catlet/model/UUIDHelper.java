/*
 * Marshals a fixed 16-octet identifier to and from CORBA streams and Any values. The type code, a
 * 16-element octet array, is built once on first use and shared by extract, read and write.
 * UUIDHolder wraps the bytes so that insert can store them as a Streamable. read and write each
 * put an array header call before the octets and an array_marshal(false) call after them.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class UUIDHelper
{
    /**
     * Cached type code, null until type() first runs and then reused by every later call.
     */
    private static TypeCode _type;

    public UUIDHelper()
    {
    }

    public static void insert(Any any, byte bytes[])
    {
        any.insert_Streamable(new UUIDHolder(bytes));
    }

    public static byte[] extract(Any any)
    {
        // Only an Any whose type code equals the 16-octet array code is decoded, so a value of
        // another type is refused before any bytes are read.
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
            _type = _orb().create_array_tc(16, ORB
                    .init().get_primitive_tc(TCKind.tk_octet));
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:UUID:1.0";
    }

    public static byte[] read(InputStream inputstream)
    {
        // The header is consumed; the array length is fixed at 16
        _OrbixWeb.MarshalBuffer(inputstream).extract_array_header(
                type());
        byte bytes[] = new byte[16];
        inputstream.read_octet_array(bytes, 0, bytes.length);
        _OrbixWeb.MarshalBuffer(inputstream).array_marshal(false);
        return bytes;
    }

    public static void write(OutputStream outputstream, byte bytes[])
    {
        // Arrays longer than 16 bytes are refused, and the header below records the array's own
        // length.
        if(bytes != null && bytes.length > 16)
            throw new MARSHAL("Sequence/Array bounds error");
        _OrbixWeb.MarshalBuffer(outputstream).insert_array_header(type(),
                bytes.length);
        outputstream.write_octet_array(bytes, 0, bytes.length);
        _OrbixWeb.MarshalBuffer(outputstream).array_marshal(false);
    }
}
