/*
 * Marshals Uuid, a fixed-length array of 58 octets, as a Java byte array. Unlike the sequence
 * helpers, read ignores the count in the header and always fills exactly 58 bytes. write sends the
 * caller's own length after rejecting arrays longer than 58, and insert and extract go through
 * UuidHolder and a type-code check.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class UuidHelper
{
    public UuidHelper()
    {
    }

    public static void insert(Any any, byte _t[])
    {
        any.insert_Streamable(new UuidHolder(_t));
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
        if(_type == null)
            _type = _orb().create_array_tc(58, ORB.init().get_primitive_tc(TCKind.tk_octet));
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2Query/Uuid:1.0";
    }

    public static byte[] read(InputStream istream)
    {
        // The header is consumed only to advance the stream; its count is not used.
        _OrbixWeb.MarshalBuffer(istream).extract_array_header(type());
        byte _value[] = new byte[58];
        istream.read_octet_array(_value, 0, _value.length);
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return _value;
    }

    public static void write(OutputStream ostream, byte _value[])
    {
        // Arrays over 58 bytes throw MARSHAL before anything is written, while a shorter one, say
        // 16 bytes, goes out with a header of 16.
        if(_value != null && _value.length > 58)
            throw new MARSHAL("Sequence/Array bounds error");
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), _value.length);
        ostream.write_octet_array(_value, 0, _value.length);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }

    private static TypeCode _type;
}
