/*
 * Carries a VaultInfo array through Streamable reads, writes and Any insertion, passing every call
 * to VaultInfoSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

final public class VaultInfoSeqHolder implements org.omg.CORBA.portable.Streamable
{
public VaultInfo[] value;
/**
 * value stays null until _read or the other constructor sets it.
 */
public VaultInfoSeqHolder(){ }
public VaultInfoSeqHolder(VaultInfo[] s)
{
value = s;
}
public void _read(org.omg.CORBA.portable.InputStream _is)
{
value = VaultInfoSeqHelper.read(_is);
}
public void _write(org.omg.CORBA.portable.OutputStream _os)
{
VaultInfoSeqHelper.write(_os,value);
}
public org.omg.CORBA.TypeCode _type()
{
return VaultInfoSeqHelper.type();
}
}
