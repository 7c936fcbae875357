/*
 * Wraps a CATIASpecsViewerORB reference for use as an out parameter, as in getSpecsViewer. Stream
 * input, output and the TypeCode all come from CATIASpecsViewerORBHelper, and value may hold null.
 */
package com.lanvebex.catweb.catiav5drv.corba;


public final class CATIASpecsViewerORBHolder implements org.omg.CORBA.portable.Streamable
{
    public CATIASpecsViewerORB value;
    public CATIASpecsViewerORBHolder()
    {
    }
    public CATIASpecsViewerORBHolder(CATIASpecsViewerORB initial)
    {
        value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = CATIASpecsViewerORBHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        CATIASpecsViewerORBHelper.write(out, value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return CATIASpecsViewerORBHelper.type();
    }
}
