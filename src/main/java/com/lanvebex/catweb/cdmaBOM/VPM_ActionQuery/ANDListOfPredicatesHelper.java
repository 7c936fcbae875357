/*
 * Maps a Java array of Predicate objects to and from a CORBA sequence. type() builds the sequence
 * TypeCode once and caches it. write() and read() stream a length header and then each element
 * through PredicateHelper. insert() and extract() move the array into and out of an Any by way of
 * ANDListOfPredicatesHolder.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class ANDListOfPredicatesHelper
{
    private static TypeCode _type;

    public static void insert(Any a, Predicate[] that)
    {
        a.insert_Streamable(new ANDListOfPredicatesHolder(that));
    }

    public static Predicate[] extract(Any a)
    {
        if (!a.type().equal(type()))
            throw new BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(a.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
            {
                TypeCode _subtc = PredicateHelper.type();
                // A bound of 0 makes the sequence unbounded; the element TypeCode is taken from
                // PredicateHelper.
                _type = ORB.init().create_sequence_tc(0, _subtc);
            }
        return _type;
    }

    public static ORB _orb()
    {
        return ORB.init();
    }

    public static String id() { return "IDL:VPM_ActionQuery/ANDListOfPredicates:1.0"; }

    public static Predicate[] read(InputStream _is)
    {
        // The header supplies the element count; an empty sequence yields a zero-length array and
        // the loop never runs.
        Predicate[] that = new Predicate[_OrbixWeb.MarshalBuffer(_is).extract_array_header(type())];
        for (int i = 0; (i < that.length); i++)
            that[i] = PredicateHelper.read(_is);
        _OrbixWeb.MarshalBuffer(_is).array_marshal(false);
        return that;
    }

    public static void write(OutputStream _os, Predicate[] that)
    {
        // that must be non-null because its length goes into the header; the same
        // array_marshal(false) call ends both write() and read(), which keeps the two sides
        // symmetric.
        _OrbixWeb.MarshalBuffer(_os).insert_array_header(type(), that.length);
        for (int i = 0; (i < that.length); i++)
            PredicateHelper.write(_os, that[i]);
        _OrbixWeb.MarshalBuffer(_os).array_marshal(false);
    }
}
