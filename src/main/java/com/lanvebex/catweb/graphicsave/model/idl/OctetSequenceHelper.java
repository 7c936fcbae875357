/*
 * Defines the unbounded octet sequence type and moves byte arrays between CORBA streams and Any
 * values. type() builds the type code once and caches it; OctetSequenceHolder and the
 * GraphicSaveBytes and RGBBytes helpers all reuse it, so their Any values compare equal.
 */
package com.lanvebex.catweb.graphicsave.model.idl;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class OctetSequenceHelper
{
    public static void insert(Any any, byte[] value)
    {
        any.insert_Streamable(new OctetSequenceHolder(value));
    }

    public static byte[] extract(Any any)
    {
       // Only an Any whose type code equals this sequence type is accepted; any other throws
       // BAD_TYPECODE before a byte is read.
       if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");

        return read(any.create_input_stream());
    }

    static private TypeCode _type;

    public static TypeCode type()
    {
        if(_type == null)
            _type = ORB.init().create_sequence_tc(0, ORB.init().get_primitive_tc(TCKind.tk_octet));
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:OctetSequence:1.0";
    }

    public static byte[] read(InputStream stream)
    {
        byte[] retval;
        // The length comes from the header first, then exactly that many octets are read, the same
        // order write uses.
        retval = new byte[_OrbixWeb.MarshalBuffer(stream).extract_array_header(type())];
        stream.read_octet_array(retval, 0, retval.length);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false); 
        return retval;
    }

    public static void write(OutputStream stream, byte[] value)
    {
        // A null value fails here, as its length is needed for the header.
        _OrbixWeb.MarshalBuffer(stream).insert_array_header(type(),value.length);
        stream.write_octet_array(value, 0, value.length);
        _OrbixWeb.MarshalBuffer(stream).array_marshal(false); 
    }
}
