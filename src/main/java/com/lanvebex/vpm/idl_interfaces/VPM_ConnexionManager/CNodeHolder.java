/*
 * Carries a CNode for out or inout arguments, such as the root node Browser.GetConnexionData
 * receives, delegating streaming and TypeCode to CNodeHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

public final class CNodeHolder implements org.omg.CORBA.portable.Streamable
{

    public  CNode	value;

    /**
     * Defaults to an empty CNode rather than null.
     */
    public CNodeHolder() {
        value = new CNode();
    }

    public CNodeHolder(CNode val)
    {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
        value = CNodeHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
        CNodeHelper.write(_os,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CNodeHelper.type();
    }


}
