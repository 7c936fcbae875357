/*
 * Marshals PickedData arrays as an unbounded CORBA sequence, delegating each element to
 * PickedDataHelper. The count travels in an array header on the stream's MarshalBuffer, ahead of
 * the elements. Both read and write close with array_marshal(false).
 */
package com.lanvebex.catweb.catlet.model;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class PickPathHelper
{

    public PickPathHelper()
    {
    }

    public static void insert(Any a, PickedData s[])
    {
        a.insert_Streamable(new PickPathHolder(s));
    }

    public static PickedData[] extract(Any a)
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
            TypeCode typecode = PickedDataHelper.type();
            // Sequence bound 0 means unbounded, and the element TypeCode comes from
            // PickedDataHelper.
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
        return "IDL:PickPath:1.0";
    }

    public static PickedData[] read(InputStream istream)
    {
        // The array length comes from the header count, so a two-element path yields an array of
        // 2, filled by two PickedDataHelper.read calls in stream order.
        PickedData s[] = new PickedData[_OrbixWeb.MarshalBuffer(istream).extract_array_header(type())];
        for(int i = 0; i < s.length; i++)
            s[i] = PickedDataHelper.read(istream);

        _OrbixWeb.MarshalBuffer(istream).array_marshal(false);
        return s;
    }

    public static void write(OutputStream ostream, PickedData s[])
    {
        // The order of elements in s is the order written, and the order read will return them in.
        _OrbixWeb.MarshalBuffer(ostream).insert_array_header(type(), s.length);
        for(int i = 0; i < s.length; i++)
            PickedDataHelper.write(ostream, s[i]);

        _OrbixWeb.MarshalBuffer(ostream).array_marshal(false);
    }

    private static TypeCode _type;
}
