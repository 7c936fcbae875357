/*
 * Carries a two-level CBObjectKey array for out or inout arguments and Any insertion, with
 * streaming and TypeCode delegated to CBObjectKeySeqSeqHelper; value starts null until assigned or
 * read.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

public final class CBObjectKeySeqSeqHolder implements org.omg.CORBA.portable.Streamable
{

    public  CBObjectKey[][]	value;

    public CBObjectKeySeqSeqHolder() {}

    public CBObjectKeySeqSeqHolder(CBObjectKey[][] val)
    {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
        value = CBObjectKeySeqSeqHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
        CBObjectKeySeqSeqHelper.write(_os,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CBObjectKeySeqSeqHelper.type();
    }


}
