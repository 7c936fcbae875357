/*
 * Marshals SubscriptionDetails arrays as an unbounded CORBA sequence. write places an array header
 * carrying the length in the _OrbixWeb marshal buffer, then writes each record through
 * SubscriptionDetailsHelper. read takes the length from that header, allocates that many slots and
 * reads each record in turn. Both directions finish with array_marshal(false), which keeps reader
 * and writer framing paired. insert and extract route through SubscriptionDetailsSeqHolder and the
 * cached sequence TypeCode.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

import IE.Gallerel.OrbixWeb._OrbixWeb;

public class SubscriptionDetailsSeqHelper
{
    public static void insert(org.omg.CORBA.Any any, SubscriptionDetails s[])
    {
        any.insert_Streamable(new SubscriptionDetailsSeqHolder(s));
    }

    public static SubscriptionDetails[] extract(org.omg.CORBA.Any any)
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
            // Bound 0 means unbounded; the element TypeCode comes from
            // SubscriptionDetailsHelper.type().
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, SubscriptionDetailsHelper.type());
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_CheckSub/SubscriptionDetailsSeq:1.0";
    }

    public static SubscriptionDetails[] read(org.omg.CORBA.portable.InputStream istream)
    {
        // For example, a header of 3 allocates three slots, and the loop then calls
        // SubscriptionDetailsHelper.read three times.
        SubscriptionDetails s[] = new SubscriptionDetails[
            _OrbixWeb.MarshalBuffer(istream).
                extract_array_header(type())
        ];
        
        for(int i=0; i<s.length; ++i) {
            s[i] = SubscriptionDetailsHelper.read(istream);
        }
        
        _OrbixWeb.MarshalBuffer(istream).
            array_marshal(false);
        return s;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, SubscriptionDetails[] s)
    {
        // s.length is taken first, so a null array throws NullPointerException before anything is
        // written.
        _OrbixWeb.MarshalBuffer(ostream).
        insert_array_header(type(), s.length);
        
        for(int i=0; i<s.length; ++i) {
            SubscriptionDetailsHelper.write(ostream, s[i]);
        }
        
        _OrbixWeb.MarshalBuffer(ostream).
        array_marshal(false);
    }
}
