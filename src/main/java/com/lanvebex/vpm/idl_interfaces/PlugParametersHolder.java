/*
 * Streamable holder that lets PlugParameters travel in an Any or as an out or inout argument;
 * reading, writing and TypeCode lookup go to PlugParametersHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PlugParametersHolder
    implements Streamable
{

    public PlugParametersHolder()
    {
        // The default value is an empty struct, so value is never null before it is first
        // assigned.
        value = new PlugParameters();
    }

    public PlugParametersHolder(PlugParameters _s)
    {
        value = _s;
    }

    public void _read(InputStream i)
    {
        value = PlugParametersHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        PlugParametersHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PlugParametersHelper.type();
    }

    public PlugParameters value;
}
