/*
 * Streamable carrier for a PlugDocInfo inside Any values and out or inout parameters; all
 * marshalling and the TypeCode come from PlugDocInfoHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PlugDocInfoHolder implements Streamable
{

    public PlugDocInfoHolder()
    {
        // Starts with an empty struct rather than null, so value is non-null until it is
        // reassigned.
        value = new PlugDocInfo();
    }

    public PlugDocInfoHolder(PlugDocInfo _s)
    {
        value = _s;
    }

    public void _read(InputStream i)
    {
        value = PlugDocInfoHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        PlugDocInfoHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PlugDocInfoHelper.type();
    }

    public PlugDocInfo value;
}
