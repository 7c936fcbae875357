/*
 * Streamable wrapper that lets a ZoneFilter travel in an Any by delegating to ZoneFilterHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ZoneFilterHolder implements Streamable
{
    public ZoneFilter value;

    public ZoneFilterHolder()
    {
        // The default ZoneFilter has a null zone, and _write passes that null on to NlsNodeHelper.
        value = new ZoneFilter();
    }

    public ZoneFilterHolder(ZoneFilter initial)
    {
        value = initial;
    }

    public void _read(InputStream is)
    {
        value = ZoneFilterHelper.read(is);
    }

    public void _write(OutputStream os)
    {
        ZoneFilterHelper.write(os, value);
    }

    public TypeCode _type()
    {
        return ZoneFilterHelper.type();
    }
}
