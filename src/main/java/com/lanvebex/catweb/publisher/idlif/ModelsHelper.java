/*
 * Marshals an unbounded sequence of CWPModelIDL values as a Java array. write emits an array
 * header carrying the length, then each element through CWPModelIDLHelper, then a closing
 * array_marshal(false) call. read mirrors those steps in the same order to rebuild the array.
 * insert and extract move the array through an Any via ModelsHolder, and extract checks the
 * TypeCode first.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// IDL type : Models
//

/**
 * Sequence of CWPModelIDL values.
 */
public class ModelsHelper
{
    // insert into an any
    public static void insert(Any any, CWPModelIDL[] val)
    {
        any.insert_Streamable(new ModelsHolder(val));
    }

    // extract from an any
    public static CWPModelIDL[] extract(Any any)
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
            TypeCode elementType = CWPModelIDLHelper.type();
            // A bound of 0 makes the sequence unbounded; the element TypeCode comes from
            // CWPModelIDLHelper.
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
        return "IDL:Models:1.0";
    }

    public static CWPModelIDL[] read(InputStream istream)
    {
        // The header yields the element count, which sizes the array; a count of 0 gives an empty
        // array and the loop reads nothing.
        CWPModelIDL[] newU = new CWPModelIDL[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        for (int ja = 0; ja< newU.length; ja++)
            newU[ja] = CWPModelIDLHelper.read(istream);
        // Called after the elements in both read and write, so the two call sequences stay
        // symmetric.
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return newU;
    }

    public static void write(OutputStream ostream, CWPModelIDL[] value)
    {
        // value must be non-null because its length is read here; for three models, the header
        // carries 3 and three elements follow.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        for (int ja = 0; ja < value.length ; ja++)
            CWPModelIDLHelper.write(ostream, value[ja]);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
