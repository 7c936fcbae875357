/*
 * Marshals a CompressedValue, an unbounded sequence of octets, between byte arrays and CORBA
 * streams or Any values. read and write surround the raw bytes with OrbixWeb marshal-buffer calls:
 * an array header that carries the length goes before the bytes, and array_marshal(false) comes
 * after them. insert goes through CompressedValueHolder, whose _write calls write.
 */
package com.lanvebex.catweb.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class CompressedValueHelper
{
    private static TypeCode _type;

    public static void insert(Any any, byte bytes[])
    {
        any.insert_Streamable(new CompressedValueHolder(bytes));
    }

    public static byte[] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE(
                    "Error inserting/extracting value from typecode.");
        return read(
                any.create_input_stream());
    }

    public static TypeCode type()
    {
        // A bound of 0 makes the sequence unbounded; the result is cached in _type.
        if(_type == null)
        {
            TypeCode octetType = ORB.init().get_primitive_tc(
                    TCKind.tk_octet);
            _type = ORB.init().create_sequence_tc(
                    0, octetType);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:CompressedValue:1.0";
    }

    public static byte[] read(InputStream in)
    {
        // The header supplies the element count, which sizes the array; a count of 0 yields an
        // empty array.
        int length = 
                _OrbixWeb.MarshalBuffer(
                    in
                ).extract_array_header(type());
        byte result[] = new byte[length];
        in.read_octet_array(result, 0, result.length);
        _OrbixWeb.MarshalBuffer(
                in
                ).array_marshal(false);
        return result;
    }

    public static void write(OutputStream out, byte bytes[])
    {
        _OrbixWeb.MarshalBuffer(
                out
                ).insert_array_header(
                    type(), bytes.length);
        // Writes exactly bytes.length octets, matching the count just placed in the header.
        out.write_octet_array(bytes, 0, bytes.length);
        _OrbixWeb.MarshalBuffer(
                out
                ).array_marshal(false);
    }

}
