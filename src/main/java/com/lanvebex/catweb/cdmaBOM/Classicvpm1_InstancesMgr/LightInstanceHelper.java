/*
 * Converts LightInstance structs to and from their CORBA form. type() builds and caches a struct
 * TypeCode. read and write marshal the three fields in one fixed order. insert and extract move a
 * value into or out of an Any. insert wraps the value in a LightInstanceHolder, whose _read,
 * _write and _type call back into read, write and type here, while extract checks the Any's
 * TypeCode against type() before reading from a stream over the Any's contents.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.OctetSeqHelper;

/**
 * Helper class for : LightInstance
 */

public class LightInstanceHelper
{
 
    /**
     * Cached struct TypeCode, null until the first type() call fills it and shared by every caller
     * afterwards.
     */
    private static org.omg.CORBA.TypeCode _type;


    //--------------------------------------------------------------------------
    // Public operations
    //--------------------------------------------------------------------------

    /**
     * Insert into 'Any' object.
     */
    public static void insert(org.omg.CORBA.Any any,
                              LightInstance t)
    {
    LightInstanceHolder holder_ = new LightInstanceHolder(t);

    any.insert_Streamable(holder_);
    }

    /**
     * Extract from 'Any' object.
     */
    public static LightInstance extract(org.omg.CORBA.Any any)
        throws org.omg.CORBA.BAD_TYPECODE
    {
  
        // An Any holding any other type, such as a LightInstance sequence, is rejected here before
        // read could misinterpret its bytes.
        if (!any.type().equal( type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode.");
        }

        org.omg.CORBA.portable.InputStream in = any.create_input_stream();

        return read(in);
    }

    /**
     * Return TypeCode for LightInstance
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if ( _type == null ) {

            org.omg.CORBA.StructMember[] members = 
                        new org.omg.CORBA.StructMember[3];

            // Member order here must match the field order used by read and write: caenvRoot, then
            // coidRoot, then oid.
            members[0] = new org.omg.CORBA.StructMember( "caenvRoot",
                                   org.omg.CORBA.ORB.init().get_primitive_tc( org.omg.CORBA.TCKind.tk_string ) ,null);
            members[1] = new org.omg.CORBA.StructMember( "coidRoot",
                                                CoidHelper.type(),
                                                null);
            members[2] = new org.omg.CORBA.StructMember( "oid",
                                   OctetSeqHelper.type(),
                                   null);
            // Built once; later calls skip the block above and return this same object.
            _type = org.omg.CORBA.ORB.init().create_struct_tc( id() , "LightInstance" , members );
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
     * Get the OMG IDL interface repository ID for LightInstance
     */
    public static String id()
    {
        return "IDL:Classicvpm1_InstancesMgr/LightInstance:1.0";
    }

    /**
     * Read LightInstance from a marshalled stream
     */
    public static LightInstance read(org.omg.CORBA.portable.InputStream in)
    {
        LightInstance new_one = new LightInstance();
        
        // Fields are read in the order write emits them; swapping two would shift every later
        // field, so that, for example, the Coid would be parsed from the string's bytes.
        new_one.caenvRoot = in.read_string();
        new_one.coidRoot = com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.CoidHelper.read(in);
        new_one.oid = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.OctetSeqHelper.read(in);

        return new_one;
    }

    /**
     * Write LightInstance into a marshalled stream
     */
    public static void write(org.omg.CORBA.portable.OutputStream out,
                             LightInstance s)
    {
        // Writes strictly in TypeCode member order so that read on the receiving side rebuilds the
        // same struct; s must be non-null because its fields are dereferenced.
        out.write_string(s.caenvRoot);
        com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.CoidHelper.write(out,s.coidRoot);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.OctetSeqHelper.write(out,s.oid);
    }

};
