/*
 * Marshals a String array as an unbounded sequence of unbounded strings. write sends a length
 * header, then each string in index order, then an end marker; read uses the header to size its
 * array before it reads the strings. type() caches the sequence type code. insert and extract go
 * through StringSeqHolder and a type-code check.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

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
    private static TypeCode _type = null;
    public StringSeqHelper()
    {
    }

    public static void insert(Any any, String strings[])
    {
        any.insert_Streamable(new StringSeqHolder(strings));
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
            // The string type code carries no bound, and the sequence bound of 0 on the next line
            // makes the sequence unbounded too.
            TypeCode typecode = ORB.init().get_primitive_tc(TCKind.tk_string);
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
        return "IDL:ENOVIA_PlugDocument/StringSeq:1.0";
    }

    public static String[] read(InputStream inputstream)
    {
        // The header's count decides how many read_string calls follow: a count of 2 reads two
        // strings, and a count of 0 reads none.
        String strings[] = new String[_OrbixWeb.MarshalBuffer(inputstream).extract_array_header(type())];
        for(int i = 0; i < strings.length; i++)
            strings[i] = inputstream.read_string();

        _OrbixWeb.MarshalBuffer(inputstream).array_marshal(false);
        return strings;
    }

    public static void write(OutputStream outputstream, String strings[])
    {
        // The header has to match the number of write_string calls below, or read would take too
        // many or too few strings.
        _OrbixWeb.MarshalBuffer(outputstream).insert_array_header(type(), strings.length);
        for(int i = 0; i < strings.length; i++)
            outputstream.write_string(strings[i]);

        _OrbixWeb.MarshalBuffer(outputstream).array_marshal(false);
    }
}
