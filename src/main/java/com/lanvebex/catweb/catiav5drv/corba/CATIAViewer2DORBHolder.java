/*
 * Holds a CATIAViewer2DORB reference in value so it can travel as an out parameter; _read, _write
 * and _type each delegate to CATIAViewer2DORBHelper, and _read replaces whatever value held.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public final class CATIAViewer2DORBHolder implements org.omg.CORBA.portable.Streamable
{
    public CATIAViewer2DORB value;
    public CATIAViewer2DORBHolder()
    {
    }
    public CATIAViewer2DORBHolder(CATIAViewer2DORB initial)
    {
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = CATIAViewer2DORBHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        CATIAViewer2DORBHelper.write(out, value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return CATIAViewer2DORBHelper.type();
    }
}
