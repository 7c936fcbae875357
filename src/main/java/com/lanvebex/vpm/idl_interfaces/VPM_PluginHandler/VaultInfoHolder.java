/*
 * Wraps one VaultInfo for streaming or Any insertion, passing reads, writes and its type code to
 * VaultInfoHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

final public class VaultInfoHolder implements org.omg.CORBA.portable.Streamable
{
public VaultInfo value;
public VaultInfoHolder()
{
// The default constructor gives an empty VaultInfo rather than null; _read replaces it.
value = new VaultInfo();
}
public VaultInfoHolder(final VaultInfo s)
{
value = s;
}
public void _read(org.omg.CORBA.portable.InputStream _is)
{
value = VaultInfoHelper.read(_is);
}
public void _write(org.omg.CORBA.portable.OutputStream _os)
{
VaultInfoHelper.write(_os,value);
}
public org.omg.CORBA.TypeCode _type()
{
return VaultInfoHelper.type();
}
}
