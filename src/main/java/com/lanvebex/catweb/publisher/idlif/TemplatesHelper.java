/*
 * Marshals an unbounded sequence of CWPTemplateIDL values as a Java array, delegating each element
 * to CWPTemplateIDLHelper. write emits the array header with the element count, then the elements,
 * then array_marshal(false). read performs the same steps in the same order to build a new array.
 * insert and extract carry the array inside an Any via TemplatesHolder, and extract refuses an Any
 * whose TypeCode differs.
 */
package com.lanvebex.catweb.publisher.idlif;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

// IDL type : Templates
//

/**
 * Sequence of CWPTemplateIDL values.
 */
public class TemplatesHelper
{
    // insert into an any
    public static void insert(Any any, CWPTemplateIDL[] val)
    {
        any.insert_Streamable(new TemplatesHolder(val));
    }

    // extract from an any
    public static CWPTemplateIDL[] extract(Any any)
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
            // Relies on CWPTemplateIDLHelper.type(), so the element TypeCode is built before the
            // sequence TypeCode that wraps it.
            TypeCode elementType = CWPTemplateIDLHelper.type();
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
        return "IDL:Templates:1.0";
    }

    public static CWPTemplateIDL[] read(InputStream istream)
    {
        // The array length comes from the header, so an empty sequence yields a zero-length array
        // and no element reads.
        CWPTemplateIDL[] newU = new CWPTemplateIDL[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        for (int ja = 0; ja< newU.length; ja++)
            newU[ja] = CWPTemplateIDLHelper.read(istream);
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return newU;
    }

    public static void write(OutputStream ostream, CWPTemplateIDL[] value)
    {
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), value.length);
        for (int ja = 0; ja < value.length ; ja++)
            CWPTemplateIDLHelper.write(ostream, value[ja]);
        // Matches the closing call in read, keeping the call sequences on both sides identical.
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }
}
