/*
 * Marshals the UUID type as an octet sequence. Its type code is the one from OctetSeqHelper, and
 * read and write put a byte array between the marshal buffer's header and end marker. insert
 * stores the bytes in an OctetSeqHolder.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.OctetSeqHolder;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class UUIDHelper
{
    private static TypeCode _type = null;
    public UUIDHelper()
    {
    }

    public static void insert(Any any, byte bytes[])
    {
        any.insert_Streamable(new OctetSeqHolder(bytes));
    }

    public static byte[] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        // Reuses the octet-sequence type code object, so the UUID type and a plain octet sequence
        // compare equal in extract.
        if(_type == null)
            _type = OctetSeqHelper.type();
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:ENOVIA_PlugDocument/UUID:1.0";
    }

    public static byte[] read(InputStream inputstream)
    {
        // The header's count sizes the array: a count of 16 gives a 16-byte array, filled in one
        // bulk read on the next line.
        byte bytes[] = new byte[_OrbixWeb.MarshalBuffer(inputstream).extract_array_header(type())];
        inputstream.read_octet_array(bytes, 0, bytes.length);
        _OrbixWeb.MarshalBuffer(inputstream).array_marshal(false);
        return bytes;
    }

    public static void write(OutputStream outputstream, byte bytes[])
    {
        _OrbixWeb.MarshalBuffer(outputstream).insert_array_header(type(), bytes.length);
        outputstream.write_octet_array(bytes, 0, bytes.length);
        _OrbixWeb.MarshalBuffer(outputstream).array_marshal(false);
    }
}
