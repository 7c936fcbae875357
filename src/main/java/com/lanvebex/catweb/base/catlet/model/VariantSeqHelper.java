/*
 * Marshals an unbounded sequence of Any values to and from CORBA streams and Any containers.
 * type() builds the sequence-of-any type code once and caches it, and extract checks an Any
 * against that code before read decodes it. VariantSeqHolder lets insert store an array as a
 * Streamable. read and write share one layout: an array header carrying the element count, each
 * element as an Any, then an array_marshal(false) call.
 */
package com.lanvebex.catweb.base.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class VariantSeqHelper
{
    private static TypeCode _type;

    public VariantSeqHelper()
    {
    }

    public static void insert(Any any, Any anys[])
    {
        any.insert_Streamable(new VariantSeqHolder(anys));
    }

    public static Any[] extract(Any any)
    {
        if(!any.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode typecode = ORB.init().get_primitive_tc(TCKind.tk_any);
            // A bound of 0 makes the sequence unbounded, so the type code accepts any element
            // count.
            _type = ORB.init().create_sequence_tc(0, typecode);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VariantSeq:1.0";
    }

    public static Any[] read(InputStream inputstream)
    {
        // The array size comes from the header count, so a header of 0 yields an empty array and
        // the loop reads nothing, while a count of 3 reads three Any values in order.
        Any anys[] = new Any[_OrbixWeb.MarshalBuffer(inputstream).extract_array_header(type())];
        for(int i = 0; i < anys.length; i++)
            anys[i] = inputstream.read_any();

        _OrbixWeb.MarshalBuffer(inputstream).array_marshal(false);
        return anys;
    }

    public static void write(OutputStream outputstream, Any anys[])
    {
        _OrbixWeb.MarshalBuffer(outputstream).insert_array_header(type(), anys.length);
        for(int i = 0; i < anys.length; i++)
            outputstream.write_any(anys[i]);

        _OrbixWeb.MarshalBuffer(outputstream).array_marshal(false);
    }
}
