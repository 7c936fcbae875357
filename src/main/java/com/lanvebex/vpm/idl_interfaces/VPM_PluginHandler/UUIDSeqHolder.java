/*
 * Wraps an array of UUID byte arrays for streaming or Any insertion, passing every call to
 * UUIDSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

final public class UUIDSeqHolder implements org.omg.CORBA.portable.Streamable
{
public byte[][] value;
/**
 * value stays null until _read or the other constructor sets it.
 */
public UUIDSeqHolder(){ }
public UUIDSeqHolder(byte[][] b)
{
value = b;
}
public void _read(org.omg.CORBA.portable.InputStream _is)
{
value = UUIDSeqHelper.read(_is);
}
public void _write(org.omg.CORBA.portable.OutputStream _os)
{
UUIDSeqHelper.write(_os,value);
}
public org.omg.CORBA.TypeCode _type()
{
return UUIDSeqHelper.type();
}
}
