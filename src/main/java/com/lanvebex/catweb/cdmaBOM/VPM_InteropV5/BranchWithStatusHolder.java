/*
 * Streamable wrapper that lets a BranchWithStatus be passed as an out or inout parameter or stored
 * in an Any. Marshalling and the type code delegate to BranchWithStatusHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

// ---------------------------------------------------------------------
// Holder - BranchWithStatusHolder
// ---------------------------------------------------------------------
public final class BranchWithStatusHolder implements org.omg.CORBA.portable.Streamable
{
    public BranchWithStatus value;
    
    public BranchWithStatusHolder()
    {
        // Unlike BranchManagerHolder, a default holder starts with an empty struct (status 0,
        // branch null) rather than null.
        value = new BranchWithStatus();
    }
    
    public BranchWithStatusHolder(BranchWithStatus initial)
    {
        value = initial;
    }
    
    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = BranchWithStatusHelper.read(i);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        BranchWithStatusHelper.write(o, value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return BranchWithStatusHelper.type();
    }
}
