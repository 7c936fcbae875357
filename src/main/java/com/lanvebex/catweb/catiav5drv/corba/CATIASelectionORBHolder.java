/*
 * Boxes a CATIASelectionORB reference in value so operations can return it through a parameter;
 * _read replaces value with a narrowed reference and _write sends it, both through
 * CATIASelectionORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public final class CATIASelectionORBHolder implements org.omg.CORBA.portable.Streamable
{
    public CATIASelectionORB value;
    public CATIASelectionORBHolder()
    {
    }
    public CATIASelectionORBHolder(CATIASelectionORB initial)
    {
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = CATIASelectionORBHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        CATIASelectionORBHelper.write(out, value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return CATIASelectionORBHelper.type();
    }
}
