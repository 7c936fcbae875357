/*
 * Marshals the StringSeq type, an unbounded sequence of strings, as a Java String array. write
 * emits an array header carrying the length, then each string, then calls array_marshal(false).
 * read consumes the same three steps in the same order, so the two sides must change together.
 * insert wraps the array in a StringSeqHolder, and extract checks the type code before reading.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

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
    public StringSeqHelper()
    {
    }

    public static void insert(Any any, String _t[])
    {
        any.insert_Streamable(new StringSeqHolder(_t));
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
            org.omg.CORBA.TypeCode _tc = ORB.init().get_primitive_tc(TCKind.tk_string);
            // A bound of 0 makes the sequence unbounded, unlike the 12-element bound in
            // TYP_MatHelper.
            _type = ORB.init().create_sequence_tc(0, _tc);
        }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_Catweb2Query/StringSeq:1.0";
    }

    public static String[] read(InputStream istream)
    {
        // The element count comes from the header. For a header of 3 the loop below reads exactly
        // three strings, and a header of 0 yields an empty array.
        String _value[] = new String[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        int _i = 0;
        do
        {
            if(_i >= _value.length)
                break;
            _value[_i] = istream.read_string();
            _i++;
        } while(true);
        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return _value;
    }

    public static void write(OutputStream ostream, String _value[])
    {
        // The header records _value.length so the reader can size its array; writing {"a","b"}
        // sends a header of 2 followed by the two strings.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), _value.length);
        int _i = 0;
        do
        {
            if(_i >= _value.length)
                break;
            ostream.write_string(_value[_i]);
            _i++;
        } while(true);
        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }

    private static TypeCode _type;
}
