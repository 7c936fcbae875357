/*
 * Converts a String array to and from CORBA streams and Any values as an unbounded sequence of
 * strings. The read and write methods wrap per-element string reads and writes between an OrbixWeb
 * array header call and a closing array_marshal call. The extract method checks the Any's typecode
 * against type() before reading. The type() method builds the typecode once and caches it in a
 * static field that every call shares. The insert method wraps the array in AccessListORBHolder,
 * whose _write calls back into write here.
 */
package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb._OrbixWeb;

//------------------------------------------------------------------------------
//
// AccessListORBHelper

/**
 * Helper class for <tt>IDL:AccessListORB:1.0</tt>.
 */
public class AccessListORBHelper
{
    //--------------------------------------------------------------------------
    // Public methods

    /**
     * Inserts <self> into <any>.
     */
    public static void insert(org.omg.CORBA.Any any, String[] self)
    {
        any.insert_Streamable(new AccessListORBHolder(self));
    }

    /**
     * Extracts value from <any>.
     */
    public static String[] extract(org.omg.CORBA.Any any)
    {
        // The whole typecode is compared, so an Any holding any other type throws BAD_TYPECODE
        // before its stream is read.
        if (!any.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode."
            );
        }
        return AccessListORBHelper.read(any.create_input_stream());
    }

    /**
     * Return the typecode.
     */
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // A bound of 0 passed to create_sequence_tc makes the sequence unbounded; its element
            // typecode is the primitive string type.
            org.omg.CORBA.TypeCode code = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, code);
        }
        return _type;
    }

    /**
     * Return the ORB on which this object resides.
     */
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    /**
     * Return the typecode id.
     */
    public static String id()
    {
        return "IDL:AccessListORB:1.0";
    }

    /**
     * Return marshalled value from stream.
     */
    public static String[] read(org.omg.CORBA.portable.InputStream strm)
    {
        // The header call must come first because it yields the element count that sizes the
        // array; a count of 3 allocates three slots and drives three read_string calls.
        String[] self = new String[
            _OrbixWeb.MarshalBuffer(strm).extract_array_header(type())
        ];

        for (int i=0; i<self.length; i++)
        {
            self[i] = strm.read_string();
        }
        // This matches the same closing call in write, so both directions bracket the elements
        // identically.
        _OrbixWeb.MarshalBuffer(strm).array_marshal(false);
        return self;
    }

    /**
     * Write value to stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream strm, String[] self)
    {
        // The header carries self.length, so a null array throws NullPointerException here before
        // anything else is written.
        _OrbixWeb.MarshalBuffer(strm).insert_array_header(type(), self.length);

        for (int i=0; i<self.length; i++)
        {
            strm.write_string(self[i]);
        }
        _OrbixWeb.MarshalBuffer(strm).array_marshal(false);
    }
}
