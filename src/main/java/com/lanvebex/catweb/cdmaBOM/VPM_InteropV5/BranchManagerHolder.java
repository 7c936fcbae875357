/*
 * Wraps a BranchManager reference as a Streamable so it can travel as an out or inout parameter or
 * inside an Any. Reading, writing and the type code all delegate to BranchManagerHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

// ---------------------------------------------------------------------
// Holder - BranchManagerHolder
// ---------------------------------------------------------------------
public final class BranchManagerHolder implements org.omg.CORBA.portable.Streamable
{
    public BranchManager value;
    
    /**
     * value stays null until _read runs or a caller assigns it.
     */
    public BranchManagerHolder()
    {
    }
    
    public BranchManagerHolder(BranchManager initial)
    {
        value = initial;
    }
    
    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        value = BranchManagerHelper.read(i);
    }
    
    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        BranchManagerHelper.write(o, value);
    }
    
    public org.omg.CORBA.TypeCode _type()
    {
        return BranchManagerHelper.type();
    }
}
