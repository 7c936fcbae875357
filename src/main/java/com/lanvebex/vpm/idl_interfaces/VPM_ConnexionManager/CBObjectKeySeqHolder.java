/*
 * Carries a CBObjectKey array for out or inout arguments and Any insertion, delegating streaming
 * and TypeCode to CBObjectKeySeqHelper. The default constructor leaves value null, so an array
 * must be assigned before writing.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

public final class CBObjectKeySeqHolder implements org.omg.CORBA.portable.Streamable
{

    public  CBObjectKey[]	value;

    public CBObjectKeySeqHolder() {}

    public CBObjectKeySeqHolder(CBObjectKey[] val)
    {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
        value = CBObjectKeySeqHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
        CBObjectKeySeqHelper.write(_os,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return CBObjectKeySeqHelper.type();
    }


}
