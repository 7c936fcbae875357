/*
 * Carries a CBObjectKey for out or inout arguments and for Any insertion; streaming and the
 * TypeCode go through CBObjectKeyHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

public final class CBObjectKeyHolder implements org.omg.CORBA.portable.Streamable
{

    public  CBObjectKey	value;

    /**
     * Starts with an empty record rather than null, unlike the sequence holders in this package.
     */
    public CBObjectKeyHolder() {
        value = new CBObjectKey();
    }

    public CBObjectKeyHolder(CBObjectKey val)
    {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
        value = CBObjectKeyHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
        CBObjectKeyHelper.write(_os,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CBObjectKeyHelper.type();
    }


}
