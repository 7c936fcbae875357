/*
 * Marshals arrays of LightNodeTree as an unbounded CORBA sequence, with one LightNodeTreeHelper
 * call per element. type() lazily wraps the LightNodeTree struct TypeCode in a sequence TypeCode.
 * write emits a MarshalBuffer array header carrying the length, then the elements in index order,
 * then an array_marshal(false) call. read consumes them in that same order. insert and extract go
 * through LightNodeTreeSeqHolder and an Any.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

/**
 * Helper class for : LightNodeTreeSeq
 */

public class LightNodeTreeSeqHelper
{
 
    /**
     * Sequence TypeCode cache shared by every caller; type() fills it on first use.
     */
    private static org.omg.CORBA.TypeCode _type;


    //--------------------------------------------------------------------------
    // Public operations
    //--------------------------------------------------------------------------

    /**
     * Insert into 'Any' object.
     */
    public static void insert(org.omg.CORBA.Any any,
                              LightNodeTree[] t)
    {
    LightNodeTreeSeqHolder holder_ = new LightNodeTreeSeqHolder(t);

    any.insert_Streamable(holder_);
    }

    /**
     * Extract from 'Any' object.
     */
    public static LightNodeTree[] extract(org.omg.CORBA.Any any)
        throws org.omg.CORBA.BAD_TYPECODE
    {
  
        // A single LightNodeTree in the Any fails here, because its struct TypeCode is not the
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
     * Return TypeCode for LightNodeTreeSeq
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if ( _type == null ) {

             // Depends on LightNodeTreeHelper.type(), which builds and caches the element TypeCode
             // if needed.
             org.omg.CORBA.TypeCode unaliased = LightNodeTreeHelper.type();
             // A bound of 0 means unbounded, so arrays of any length fit.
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
     * Get the OMG IDL interface repository ID for LightNodeTreeSeq
     */
    public static String id()
    {
        return "IDL:Classicvpm1_InstancesMgr/LightNodeTreeSeq:1.0";
    }

    /**
     * Read LightNodeTreeSeq from a marshalled stream
     */
    public static LightNodeTree[] read(org.omg.CORBA.portable.InputStream in)
    {
        // The header gives the element count: 2 means two LightNodeTreeHelper.read calls into
        // slots 0 and 1, while 0 gives an empty array and no element reads.
        LightNodeTree[]
            new_one =
                new
                LightNodeTree
                [
                    IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).extract_array_header( type() )
                ];
        
        for(int __i =0; __i < new_one.length; __i++)
        {
            new_one[__i] = com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTreeHelper.read(in);
        }
        // Closes the sequence the same way write does after its elements.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(in).array_marshal( false );

        return new_one;
    }

    /**
     * Write LightNodeTreeSeq into a marshalled stream
     */
    public static void write(org.omg.CORBA.portable.OutputStream out,
                             LightNodeTree[] s)
    {
        // Requires a non-null s because s.length is read; a LightNodeTreeSeqHolder made with the
        // no-argument constructor holds null and would fail here.
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).insert_array_header(type(), s.length);
        for(int __i = 0; __i < s.length; __i++)
            com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTreeHelper.write( out , s[__i] );
        IE.Gallerel.OrbixWeb._OrbixWeb.MarshalBuffer(out).array_marshal( false );
    }

};
