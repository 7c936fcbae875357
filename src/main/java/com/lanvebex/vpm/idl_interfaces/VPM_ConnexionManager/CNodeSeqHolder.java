/*
 * Carries a CNode array for out or inout arguments, such as the MainPaths parameters of the
 * Browser queries, delegating streaming and TypeCode to CNodeSeqHelper; value starts null.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

public final class CNodeSeqHolder implements org.omg.CORBA.portable.Streamable
{

    public  CNode[]	value;

    public CNodeSeqHolder() {}

    public CNodeSeqHolder(CNode[] val)
    {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
        value = CNodeSeqHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
        CNodeSeqHelper.write(_os,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CNodeSeqHelper.type();
    }


}
