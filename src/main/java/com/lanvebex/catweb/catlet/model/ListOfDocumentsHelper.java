/*
 * Marshals an unbounded sequence of DocumentIDL records, using DocumentIDLHelper for each element.
 * The element count goes first, through a header on the stream's MarshalBuffer, and the elements
 * follow in order. read and write each finish with array_marshal(false), so the two stay mirror
 * images.
 */
package com.lanvebex.catweb.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ListOfDocumentsHelper
{

    public ListOfDocumentsHelper()
    {
    }

    public static void insert(Any a, DocumentIDL s[])
    {
        a.insert_Streamable(new ListOfDocumentsHolder(s));
    }

    public static DocumentIDL[] extract(Any a)
    {
        if(!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        else
            return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if(_type == null)
        {
            TypeCode typecode = DocumentIDLHelper.type();
            // A bound of 0 marks the sequence as unbounded in CORBA TypeCodes.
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
        return "IDL:ListOfDocuments:1.0";
    }

    public static DocumentIDL[] read(InputStream istream)
    {
        // The header gives the element count, which sizes the result array. A count of 0 yields an
        // empty array and no element reads.
        DocumentIDL s[] = new DocumentIDL[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        for(int i = 0; i < s.length; i++)
            s[i] = DocumentIDLHelper.read(istream);

        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return s;
    }

    public static void write(OutputStream ostream, DocumentIDL s[])
    {
        // s must not be null, since its length goes into the header before any element. An array
        // of 3 writes a count of 3 followed by three DocumentIDL structs.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), s.length);
        for(int i = 0; i < s.length; i++)
            DocumentIDLHelper.write(ostream, s[i]);

        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }

    private static TypeCode _type;
}
