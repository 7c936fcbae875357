/*
 * Handles RGBFlow, a byte-array sequence that shares the OctetSequence TypeCode and wire layout.
 * read and write repeat the OctetSequenceHelper steps: header, bulk bytes, then
 * array_marshal(false). Only id() differs, returning its own repository id.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// IDL type : RGBFlow (an alias of OctetSequence)
//

public class RGBFlowHelper
{
    // insert into an any
    public static void insert(Any any, byte[] val)
    {
        // Uses OctetSequenceHolder, whose _type() is OctetSequenceHelper.type(), the same object
        // that type() here returns, so extract's check passes on an Any filled this way.
        any.insert_Streamable(new OctetSequenceHolder(val));
    }

    // extract from an any
    public static byte[] extract(Any any)
    {
        if (!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }

    // internal variable
    private static TypeCode _type = null;
    // IDL type
    public static TypeCode type()
    {
        if (_type == null)
        {
            // Reuses the cached OctetSequence TypeCode instead of building a separate one, so both
            // helpers hand out the same TypeCode object.
            _type = OctetSequenceHelper.type();
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }
    // repository id
    public static String id()
    {
        return "IDL:RGBFlow:1.0";
    }

    public static byte[] read(InputStream istream)
    {
        byte[] newU;
        newU = new byte[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        // Reads exactly the header count; with a count of 0, the result is an empty array.
        istream.read_octet_array(newU, 0, newU.length);
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return newU;
    }

    public static void write(OutputStream ostream, byte[] value)
    {
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        ostream.write_octet_array(value, 0, value.length);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
