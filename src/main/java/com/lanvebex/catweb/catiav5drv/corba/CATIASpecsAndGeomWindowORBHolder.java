/*
 * Carries a CATIASpecsAndGeomWindowORB reference in value, which stays null after the no-argument
 * constructor. _read overwrites it with a narrowed reference from the stream, and _write and _type
 * defer to CATIASpecsAndGeomWindowORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public final class CATIASpecsAndGeomWindowORBHolder implements org.omg.CORBA.portable.Streamable
{
    public CATIASpecsAndGeomWindowORB value;
    public CATIASpecsAndGeomWindowORBHolder()
    {
    }
    public CATIASpecsAndGeomWindowORBHolder(CATIASpecsAndGeomWindowORB initial)
    {
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = CATIASpecsAndGeomWindowORBHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        CATIASpecsAndGeomWindowORBHelper.write(out, value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return CATIASpecsAndGeomWindowORBHelper.type();
    }
}
