/*
 * Marshals arrays of ObjSubscription as an unbounded CORBA sequence. type() wraps the element
 * TypeCode in a sequence TypeCode with bound 0, meaning no length limit. read and write go through
 * the OrbixWeb marshal buffer for the array header, then stream each element through
 * ObjSubscriptionHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_CheckSub;

import org.omg.CORBA.TypeCode;

public class ObjSubscriptionSeqHelper
{
    private static TypeCode _type = null;
    public static void insert(org.omg.CORBA.Any any, ObjSubscription[] value)
    {
        any.insert_Streamable(new ObjSubscriptionSeqHolder(value));
    }

    public static ObjSubscription[] extract(org.omg.CORBA.Any any)
    {
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
   
        return read(any.create_input_stream());
    }

    public static TypeCode type()
    {
        if (_type == null)
        {

            TypeCode _element = ObjSubscriptionHelper.type();
            // A bound of 0 makes the sequence unbounded.
            _type = org.omg.CORBA.ORB.init().create_sequence_tc(0, _element);
        }
        return _type;
    }

    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static String id()
    {
        return "IDL:VPM_CheckSub/ObjSubscriptionSeq:1.0";
    }

    public static ObjSubscription[] read(final org.omg.CORBA.portable.InputStream incdr)
    {
        // The header read from the buffer gives the element count; for a count of 0 the array is
        // empty and the loop does nothing.
        final ObjSubscription[] result = new ObjSubscription[IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(incdr).extract_array_header(type())];
        for (int i=0; i < result.length; i++)
            result[i] = ObjSubscriptionHelper.read(incdr);
        // Called after the elements in both read and write, so both sides keep the same sequence
        // of buffer calls.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(incdr).array_marshal(false);
        return result;
    }

    public static void write(final org.omg.CORBA.portable.OutputStream outcdr, final ObjSubscription[] value)
    {
        // value must not be null, since its length is read here; the count written becomes the
        // array size on the reading side.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(outcdr).insert_array_header(type(), value.length);
        for (int j=0; j < value.length; j++)
            ObjSubscriptionHelper.write(outcdr, value[j]);
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(outcdr).array_marshal(false);
    }
}
