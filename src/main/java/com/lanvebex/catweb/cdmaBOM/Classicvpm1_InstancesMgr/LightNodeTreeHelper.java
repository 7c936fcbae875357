/*
 * Marshals the LightNodeTree struct: a LightNode followed by its subTrees array, which is handed
 * to subTreesHelper. type() caches a two-member struct TypeCode. read and write process node and
 * then subTrees, in that order. insert and extract pass values through LightNodeTreeHolder and an
 * Any, and extract checks the TypeCode before reading.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr;

import com.lanvebex.catweb.cdmaBOM.Classicvpm1_InstancesMgr.LightNodeTreePackage.subTreesHelper;

/**
 * Helper class for : LightNodeTree
 */

public class LightNodeTreeHelper
{
 
    /**
     * Cached struct TypeCode, null until type() first builds it.
     */
    private static org.omg.CORBA.TypeCode _type;


    //--------------------------------------------------------------------------
    // Public operations
    //--------------------------------------------------------------------------

    /**
     * Insert into 'Any' object.
     */
    public static void insert(org.omg.CORBA.Any any,
                              LightNodeTree t)
    {
    LightNodeTreeHolder holder_ = new LightNodeTreeHolder(t);

    any.insert_Streamable(holder_);
    }

    /**
     * Extract from 'Any' object.
     */
    public static LightNodeTree extract(org.omg.CORBA.Any any)
        throws org.omg.CORBA.BAD_TYPECODE
    {
  
        // Rejects an Any of any other type, such as a LightNodeTreeSeq, before any bytes are read.
        if (!any.type().equal( type()))
        {
            throw new org.omg.CORBA.BAD_TYPECODE(
                "Error inserting/extracting value from typecode.");
        }

        org.omg.CORBA.portable.InputStream in = any.create_input_stream();

        return read(in);
    }

    /**
     * Return TypeCode for LightNodeTree
     */
    public static org.omg.CORBA.TypeCode type()
    {
        if ( _type == null ) {

            org.omg.CORBA.StructMember[] members = 
                        new org.omg.CORBA.StructMember[2];

            // Member order, node and then subTrees, must match the order used in read and write.
            members[0] = new org.omg.CORBA.StructMember( "node",
                                   com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.type()
                                   ,null);

            // The subTrees member's TypeCode comes from subTreesHelper, not from
            // LightNodeTreeSeqHelper, so these two sequence TypeCodes are built by separate calls.
            members[1] = new org.omg.CORBA.StructMember( "subTrees",
                           subTreesHelper.type(),
                           null);
            // Cached after the first call, so later calls reuse this object.
            _type = org.omg.CORBA.ORB.init().create_struct_tc( id() , "LightNodeTree" , members );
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
     * Get the OMG IDL interface repository ID for LightNodeTree
     */
    public static String id()
    {
        return "IDL:Classicvpm1_InstancesMgr/LightNodeTree:1.0";
    }

    /**
     * Read LightNodeTree from a marshalled stream
     */
    public static LightNodeTree read(org.omg.CORBA.portable.InputStream in)
    {
      LightNodeTree new_one = new LightNodeTree();
      
      // node is read first and subTrees second, matching write; subTreesHelper.read takes the
      // nested subtrees from the same stream.
      new_one.node = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.read(in);
      new_one.subTrees = subTreesHelper.read(in);

      return new_one;
    }

    /**
     * Write LightNodeTree into a marshalled stream
     */
    public static void write(org.omg.CORBA.portable.OutputStream out,
                             LightNodeTree s)
    {
      // s must be non-null because its fields are dereferenced; each field goes straight to its
      // own helper.
      com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.LightNodeHelper.write(out,s.node);
      subTreesHelper.write(out,s.subTrees);
    }

};
