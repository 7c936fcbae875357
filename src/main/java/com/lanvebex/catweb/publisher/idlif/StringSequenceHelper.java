/*
 * Marshals an unbounded sequence of strings as a Java String array. write sends an array header
 * with the count, then each string in order, then array_marshal(false). read consumes the same
 * pieces in the same order to rebuild the array. insert and extract carry the array in an Any
 * through StringSequenceHolder, and extract checks the TypeCode first.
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

// IDL type : StringSequence
//

public class StringSequenceHelper
{
    // insert into an any
    public static void insert(Any any, String[] val)
    {
        any.insert_Streamable(new StringSequenceHolder(val));
    }

    // extract from an any
    public static String[] extract(Any any)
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
            // The element type is the primitive string TypeCode, wrapped in an unbounded sequence
            // with bound 0.
            TypeCode elementType = ORB.init().get_primitive_tc(TCKind.tk_string);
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
        return "IDL:StringSequence:1.0";
    }

    public static String[] read(InputStream istream)
    {
        // The header count sizes the array before any string is read; with a count of 2, two
        // read_string calls follow.
        String[] newU = new String[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        for (int ja = 0; ja< newU.length; ja++)
            newU[ja] = istream.read_string();
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return newU;
    }

    public static void write(OutputStream ostream, String[] value)
    {
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        // Strings go out one at a time, so the element order in the array is the order on the
        // wire.
        for (int ja = 0; ja < value.length ; ja++)
            ostream.write_string(value[ja]);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
