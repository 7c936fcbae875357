/*
 * Marshals an unbounded sequence of octets as a Java byte array, and also supplies the TypeCode
 * reused by RGBFlowHelper. write puts an array header with the length, then the bytes in one bulk
 * call, then array_marshal(false). read repeats the same three steps in the same order. insert and
 * extract go through OctetSequenceHolder, and extract rejects an Any of any other type.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// IDL type : OctetSequence
//

public class OctetSequenceHelper
{
    // insert into an any
    public static void insert(Any any, byte[] val)
    {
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
            // The element type is the primitive octet TypeCode, and the bound of 0 sets no length
            // limit.
            TypeCode elementType = ORB.init().get_primitive_tc(TCKind.tk_octet);
            _type = ORB.init().create_sequence_tc(0, elementType);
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
        return "IDL:OctetSequence:1.0";
    }

    public static byte[] read(InputStream istream)
    {
        byte[] newU;
        newU = new byte[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        // Bytes are read in one block straight into the sized array; for a header count of 4, this
        // fills indexes 0 through 3.
        istream.read_octet_array(newU, 0, newU.length);
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return newU;
    }

    public static void write(OutputStream ostream, byte[] value)
    {
        // The header length and the number of bytes written agree because both come from
        // value.length.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        ostream.write_octet_array(value, 0, value.length);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
