/*
 * Holds one CATIASectionningORB reference in a public, mutable value field so it can carry an out
 * or inout result, and hands reading, writing and TypeCode lookup to CATIASectionningORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public final class CATIASectionningORBHolder implements org.omg.CORBA.portable.Streamable
{
    public CATIASectionningORB value;
    public CATIASectionningORBHolder()
    {
    }
    public CATIASectionningORBHolder(CATIASectionningORB initial)
    {
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = CATIASectionningORBHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        CATIASectionningORBHelper.write(out, value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return CATIASectionningORBHelper.type();
    }
}
