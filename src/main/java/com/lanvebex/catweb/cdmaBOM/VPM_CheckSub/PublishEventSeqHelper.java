/*
 * Marshals arrays of PublishEvent as an unbounded CORBA sequence. write puts an array header
 * holding the length into the _OrbixWeb marshal buffer, then writes each element through
 * PublishEventHelper.write. read takes the length from that header, sizes the array and reads the
 * same number of elements. Both sides end with array_marshal(false), so the framing stays paired.
 * insert and extract go through PublishEventSeqHolder and the cached TypeCode.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class PublishEventSeqHelper
{
    public static void insert(org.omg.CORBA.Any any, PublishEvent s[])
    {
        any.insert_Streamable(new PublishEventSeqHolder(s));
    }

    public static PublishEvent[] extract(org.omg.CORBA.Any any)
    {
        if(!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");       
        return read(any.create_input_stream());
    }

    private static org.omg.CORBA.TypeCode _type = null;

    // The TypeCode object is built once and cached
    public static org.omg.CORBA.TypeCode type()
    {
        if(_type == null) {
            // Bound 0 makes the sequence unbounded; the element TypeCode comes from
            // PublishEventHelper.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, PublishEventHelper.type());
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_CheckSub/PublishEventSeq:1.0";
    }

    public static PublishEvent[] read(org.omg.CORBA.portable.InputStream istream)
    {
        // The header value becomes the array length; a header of 0 gives an empty array and the
        // loop reads nothing.
        PublishEvent s[] = new PublishEvent[
            _OrbixWeb.MarshalBuffer(istream).
                extract_array_header(type())
        ];
        
        for(int i=0; i<s.length; ++i) {
            s[i] = PublishEventHelper.read(istream);
        }
        
        _OrbixWeb.MarshalBuffer(istream).
            array_marshal(false);
        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, PublishEvent[] s)
    {
        // s.length is taken before any element is written, so a null array throws
        // NullPointerException here.
        _OrbixWeb.MarshalBuffer(ostream).
        insert_array_header(type(), s.length);
        
        for(int i=0; i<s.length; ++i) {
            PublishEventHelper.write(ostream, s[i]);
        }
        
        _OrbixWeb.MarshalBuffer(ostream).
        array_marshal(false);
    }
}
