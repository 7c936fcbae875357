/*
 * Streamable holder that carries a PlugObjectId through an Any or an out or inout parameter, with
 * marshalling and the TypeCode delegated to PlugObjectIdHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PlugObjectIdHolder implements Streamable
{

    public PlugObjectIdHolder()
    {
        // The default value is an empty struct whose octetValues is still null.
        value = new PlugObjectId();
    }

    public PlugObjectIdHolder(PlugObjectId _s)
    {
        value = _s;
    }

    public void _read(InputStream i)
    {
        value = PlugObjectIdHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        PlugObjectIdHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return PlugObjectIdHelper.type();
    }

    public PlugObjectId value;
}
