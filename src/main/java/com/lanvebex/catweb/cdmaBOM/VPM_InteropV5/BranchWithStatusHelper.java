/*
 * Marshals BranchWithStatus values to and from ORB streams and Any values, and describes them with
 * a struct TypeCode built on first use. The stream carries no field names, so read and write must
 * handle the fields in the same order: status as a long, then the branch sequence through
 * NLSNodeSeqHelper. insert stores the value through a BranchWithStatusHolder, whose _write calls
 * back into write.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

// ---------------------------------------------------------------------
// Helper - BranchWithStatusHelper
// ---------------------------------------------------------------------
public class BranchWithStatusHelper
{
    public static void insert(org.omg.CORBA.Any any, com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus value)
    {
        any.insert_Streamable(new com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatusHolder(value));
    }
    
    public static com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus extract(
        org.omg.CORBA.Any any)
    {
        // Type codes are compared with equal; a mismatch throws BAD_TYPECODE.
        if (!any.type().equal(type()))
            throw new org.omg.CORBA.BAD_TYPECODE("Error inserting/extracting value from typecode.");
        return read(any.create_input_stream());
    }
    
    private static org.omg.CORBA.TypeCode _type = null;
    
    public static org.omg.CORBA.TypeCode type()
    {
        if (_type == null) {
            // The member order here must match the order that read and write use on the stream.
            org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];
            members[0] = new org.omg.CORBA.StructMember(
                    "status", // name
                    org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long), // typecode
                    null); // no type definition
            members[1] = new org.omg.CORBA.StructMember(
                    "branch", // name
                    com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeSeqHelper.type(), // typecode
                    null); // no type definition
            _type = org.omg.CORBA.ORB.init().create_struct_tc(id(), "BranchWithStatus", members);
        }
        return _type;
    }
    
    public static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }
    
    public static String id()
    {
        return "IDL:VPM_InteropV5/BranchWithStatus:1.0";
    }
    
    public static com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus read(
        org.omg.CORBA.portable.InputStream istream)
    {
        // A fresh object is built on every read, so the caller owns the result.
        com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus value = new com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus();
        value.status = istream.read_long();
        value.branch = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeSeqHelper.read(istream);
        return value;
    }
    
    public static void write(
        org.omg.CORBA.portable.OutputStream ostream,
        com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus value)
    {
        // A null value throws NullPointerException here, before anything is written.
        ostream.write_long(value.status);
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNodeSeqHelper.write(ostream, value.branch);
    }
    
}
