/*
 * Reads, writes and wraps values of the queryResult type, a matrix of strings, for CORBA
 * marshalling. The type reuses the string-matrix TypeCode, cached on first use, so insert,
 * extract, read and write all work against that single TypeCode. Each row is marshalled as a
 * string sequence after an array header giving the row count.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_PeopleOrgQuery;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringMatrixHelper;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringMatrixHolder;
import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHelper;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for the IDL typedef "queryResult"
 */

public class queryResultHelper
{

    private static TypeCode _type;
    public static void insert(Any any, String[][] s)
    {
        any.insert_Streamable(new StringMatrixHolder(s));
    }

    public static String[][] extract(Any any)
    {

        // An Any holding anything but the string-matrix TypeCode is rejected before any bytes are
        // read.
        if(!any.type().equal(type()))
        {
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        }

        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {

        if (_type == null)
        {
            _type = StringMatrixHelper.type();
        }

        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_PeopleOrgQuery/queryResult:1.0";
    }


    public static String[][] read(final InputStream in)
    {

        String[][] s;

        // The header yields the row count; for a two-row matrix _size is 2, and the loop reads two
        // string sequences.
        int _size = _OrbixWeb.MarshalBuffer(in).extract_array_header(type());
        s = new String[_size][];

        for (int i = 0; i < s.length; i++)
        {
         s[i] = StringSeqHelper.read(in);
        }

        _OrbixWeb.MarshalBuffer(in).array_marshal(false);

        return s;
    }

    public static void write(OutputStream out, final String[][] s)
    {

        _OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);

        for (int i = 0; i < s.length; i++)
        {
         StringSeqHelper.write(out,  s[i]);
        }

        _OrbixWeb.MarshalBuffer(out).array_marshal(false);

    }
}
