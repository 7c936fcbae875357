/*
 * Wraps a string array so it can be streamed or placed in an Any, passing reading, writing and the
 * type code to StringSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PluginHandler;

final public class StringSeqHolder implements org.omg.CORBA.portable.Streamable
{
public String[] value;
/**
 * value stays null until _read or the other constructor sets it.
 */
public StringSeqHolder(){ }
public StringSeqHolder(String[] s)
{
value = s;
}
public void _read(org.omg.CORBA.portable.InputStream _is)
{
value = StringSeqHelper.read(_is);
}
public void _write(org.omg.CORBA.portable.OutputStream _os)
{
StringSeqHelper.write(_os,value);
}
public org.omg.CORBA.TypeCode _type()
{
return StringSeqHelper.type();
}
}
