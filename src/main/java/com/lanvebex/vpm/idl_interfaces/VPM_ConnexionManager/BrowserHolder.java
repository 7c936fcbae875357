/*
 * Wraps a Browser reference so it can be passed as an out or inout argument and streamed; reading,
 * writing and the reported TypeCode all delegate to BrowserHelper, and value stays null until set
 * or read.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

public final class BrowserHolder implements org.omg.CORBA.portable.Streamable
{

    public  Browser	value;

    public BrowserHolder() {}

    public BrowserHolder(Browser val)
    {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
        value = BrowserHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
        BrowserHelper.write(_os,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return BrowserHelper.type();
    }


}
