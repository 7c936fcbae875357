/*
 * Marshals an unbounded sequence of DocumentNlsIDL records, passing each element to
 * DocumentNlsIDLHelper. write puts the count into an array header on the stream's MarshalBuffer
 * before the elements, and read takes the count from that header to size its array. Both end with
 * array_marshal(false), so the two must stay mirror images.
 */
package com.lanvebex.catweb.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ListOfDocumentsNlsHelper
{

    public ListOfDocumentsNlsHelper()
    {
    }

    public static void insert(Any a, DocumentNlsIDL s[])
    {
        a.insert_Streamable(new ListOfDocumentsNlsHolder(s));
    }

    public static DocumentNlsIDL[] extract(Any a)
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
            TypeCode typecode = DocumentNlsIDLHelper.type();
            // Bound 0 means no upper limit on the element count.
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
        return "IDL:ListOfDocumentsNls:1.0";
    }

    public static DocumentNlsIDL[] read(InputStream istream)
    {
        // An empty sequence gives a zero-length array rather than null.
        DocumentNlsIDL s[] = new DocumentNlsIDL[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        for(int i = 0; i < s.length; i++)
            s[i] = DocumentNlsIDLHelper.read(istream);

        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return s;
    }

    public static void write(OutputStream ostream, DocumentNlsIDL s[])
    {
        // s.length is read first, so a null array fails before anything reaches the stream.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), s.length);
        for(int i = 0; i < s.length; i++)
            DocumentNlsIDLHelper.write(ostream, s[i]);

        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }

    private static TypeCode _type;
}
