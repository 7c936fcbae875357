/*
 * Wraps a shell argument array as a Streamable for an Any, passing marshalling and TypeCode
 * lookups to the helper.
 */
package com.lanvebex.portalbaseorb.plbodispatcherserver;

final public class ShellArgsORBHolder 
    implements org.omg.CORBA.portable.Streamable 
{
    public ShellArgsORBHolder(){}

    public ShellArgsORBHolder(java.lang.String[] _s)
    {
        value = _s;
    }

    public void _read(org.omg.CORBA.portable.InputStream _is)
    {
        value = ShellArgsORBHelper.read(_is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream _os)
    {
        ShellArgsORBHelper.write(_os, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ShellArgsORBHelper.type();
    }

    /**
     * Starts null; set it before _write, which reads the array length.
     */
    public java.lang.String[] value;
}
