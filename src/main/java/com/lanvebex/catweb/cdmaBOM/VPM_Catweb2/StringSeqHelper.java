/*
 * Marshals string arrays as a CORBA sequence of strings. type() lazily builds and caches an
 * unbounded sequence TypeCode over the primitive string type. read and write mirror each other: an
 * array header that carries the length, then one string per element, then array_marshal(false) on
 * the same marshal buffer. insert wraps the array in a StringSeqHolder.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class StringSeqHelper
{
    private static TypeCode _type;
    public StringSeqHelper()
    {
    }

    public static void insert(Any any, String obj[])
    {
        any.insert_Streamable(new StringSeqHolder(obj));
    }

    public static String[] extract(Any any)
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
            TypeCode type = null;
            TypeCode bt = null;
            ORB orb = ORB.init();
            bt = orb.get_primitive_tc(TCKind.tk_string);
               // In create_sequence_tc, a bound of 0 makes the sequence unbounded, so arrays of
               // any length match this TypeCode.
               type = orb.create_sequence_tc(0,bt);
            _type = type;
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2/StringSeq:1.0";
    }

    public static String[] read(InputStream _is)
    {
        // The array is sized from the header's element count. A header of 2 gives a two-slot array
        // that the loop fills with the next two strings in order.
        String obj[] = new String[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
        for(int i = 0; i < obj.length; i++)
            obj[i] = _is.read_string();

        // This closes the element run the same way write does, so the read and write sides stay
        // symmetric.
        _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
        return obj;
    }

    public static void write(OutputStream _os, String obj[])
    {
        // obj must not be null, because its length goes into the header before any element is
        // written. An empty array writes a header of 0 and no strings.
        _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), obj.length);
        for(int i = 0; i < obj.length; i++)
            _os.write_string(obj[i]);

        _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
    }
}
