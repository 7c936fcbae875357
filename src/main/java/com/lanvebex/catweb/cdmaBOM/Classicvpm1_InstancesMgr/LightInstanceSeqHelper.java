/*
 * Marshals arrays of LightInstance as an unbounded CORBA sequence and delegates each element to
 * LightInstanceHelper. type() wraps the cached LightInstance struct TypeCode in a sequence
 * TypeCode. read and write bracket the elements with a MarshalBuffer array header and an
 * array_marshal(false) call. insert and extract route values through LightInstanceSeqHolder and an
 * Any, the same way the single-value helper does.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

/**
 * Helper class for : LightInstanceSeq
 */

public class LightInstanceSeqHelper
{
 
    /**
     * Cached sequence TypeCode, built lazily by type().
     */
    private static org.omg.CORBA.TypeCode _type;


    //--------------------------------------------------------------------------
    // Public operations
    //--------------------------------------------------------------------------

    /**
     * Insert into 'Any' object.
     */
    public static void insert(org.omg.CORBA.Any any,
                              LightInstance[] t)
    {
    LightInstanceSeqHolder holder_ = new LightInstanceSeqHolder(t);

    any.insert_Streamable(holder_);
    }

    /**
     * Extract from 'Any' object.
     */
    public static LightInstance[] extract(org.omg.CORBA.Any any)
        throws org.omg.CORBA.BAD_TYPECODE
    {
  
        // A lone LightInstance in the Any fails this check, because its struct TypeCode is not the
        // sequence TypeCode.
        if (!any.type().equal( type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode.");
        }

        org.omg.CORBA.portable.InputStream in = any.create_input_stream();

        return read(in);
    }

    /**
     * Return TypeCode for LightInstanceSeq
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if ( _type == null ) {

             org.omg.CORBA.TypeCode unaliased = LightInstanceHelper.type();
             // A bound of 0 makes the sequence unbounded, so any array length is accepted.
             _type = org.omg.CORBA.ORB.init().create_sequence_tc( 0 , unaliased );
        }
        return _type;
    }

    /**
     * Return the ORB.
     */
    public static org.omg.CORBA.ORB _orb() {
        org.omg.CORBA.ORB orb =
            org.omg.CORBA.ORB.init();

        return orb;
    }

    /**
     * Get the OMG IDL interface repository ID for LightInstanceSeq
     */
    public static String id()
    {
        return "IDL:Classicvpm1_InstancesMgr/LightInstanceSeq:1.0";
    }

    /**
     * Read LightInstanceSeq from a marshalled stream
     */
    public static LightInstance[] read(org.omg.CORBA.portable.InputStream in)
    {
        // The array length comes from the header: a header of 3 yields a three-slot array filled
        // by three LightInstanceHelper.read calls, and a header of 0 yields an empty array with no
        // element reads.
        LightInstance[]
            new_one =
                new
                LightInstance
                [
                    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header( type() )
                ];
        
        for(int __i =0; __i < new_one.length; __i++)
        {
            new_one[__i] = com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightInstanceHelper.read(in);
        }
        // Mirrors the closing call in write, so both sides finish the sequence through the buffer
        // the same way.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal( false );

        return new_one;
    }

    /**
     * Write LightInstanceSeq into a marshalled stream
     */
    public static void write(org.omg.CORBA.portable.OutputStream out,
                             LightInstance[] s)
    {
        // s must be non-null because s.length is read here; a holder built with no argument holds
        // a null value and fails at this point. The length written into the header is the count
        // that read uses to size its array.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);
        for(int __i = 0; __i < s.length; __i++)
            com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightInstanceHelper.write( out , s[__i] );
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal( false );
    }

};
