/*
 * Converts a WorkbookORB array to and from CORBA streams and Any values as an unbounded sequence.
 * Each element is marshalled by WorkbookORBHelper, framed by an OrbixWeb array header and a
 * closing array_marshal call. The extract method checks the Any's typecode before reading. The
 * type() method caches the sequence typecode in a static field on first use. The insert method
 * wraps the array in WorkbookListORBHolder, whose _write calls back into write here.
 */
package com.lanvebex.catweb.base.workbook;

import IE.Gallerel.OrbixWeb._OrbixWeb;

//------------------------------------------------------------------------------
//
// WorkbookListORBHelper

/**
 * Helper class for <tt>IDL:WorkbookListORB:1.0</tt>.
 */
public class WorkbookListORBHelper
{
    //--------------------------------------------------------------------------
    // Public methods

    /**
     * Inserts <self> into <any>.
     */
    public static void insert(org.omg.CORBA.Any any, WorkbookORB[] self)
    {
        any.insert_Streamable(new WorkbookListORBHolder(self));
    }

    /**
     * Extracts value from <any>.
     */
    public static WorkbookORB[] extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode."
            );
        }
        return WorkbookListORBHelper.read(any.create_input_stream());
    }

    /**
     * Return the typecode.
     */
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null)
        {
            // The element typecode comes from WorkbookORBHelper.type(), so this sequence typecode
            // depends on that helper.
            org.omg.CORBA.TypeCode code = WorkbookORBHelper.type();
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
        return "IDL:WorkbookListORB:1.0";
    }

    /**
     * Return marshalled value from stream.
     */
    public static WorkbookORB[] read(org.omg.CORBA.portable.InputStream strm)
    {
        // The element count in the header sizes the array; a header of 2 allocates two slots.
        WorkbookORB[] self = new WorkbookORB[
            _OrbixWeb.MarshalBuffer(strm).extract_array_header(type())
        ];

        for (int i=0; i<self.length; i++)
        {
            // Elements are read in order, each one through WorkbookORBHelper.read, filling the
            // slots one by one.
            self[i] = WorkbookORBHelper.read(strm);
        }
        _OrbixWeb.MarshalBuffer(strm).array_marshal(false);
        return self;
    }

    /**
     * Write value to stream.
     */
    public static void write(org.omg.CORBA.portable.OutputStream strm, WorkbookORB[] self)
    {
        // A null array throws NullPointerException here on self.length, before any element is
        // written.
        _OrbixWeb.MarshalBuffer(strm).insert_array_header(type(), self.length);

        for (int i=0; i<self.length; i++)
        {
            WorkbookORBHelper.write(strm, self[i]);
        }
        // This matches the closing call in read, so both directions bracket the elements the same
        // way.
        _OrbixWeb.MarshalBuffer(strm).array_marshal(false);
    }
}
