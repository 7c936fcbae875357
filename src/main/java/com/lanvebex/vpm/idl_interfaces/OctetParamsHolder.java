/*
 * Streamable wrapper that lets a PlugObjectId array travel as an out or inout parameter or inside
 * an Any, delegating reads, writes and TypeCode requests to OctetParamsHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class OctetParamsHolder implements Streamable
{

    /**
     * value stays null here, so it must be set before _write is called.
     */
    public OctetParamsHolder()
    {
    }

    public OctetParamsHolder(PlugObjectId _s[])
    {
        value = _s;
    }

    public void _read(InputStream i)
    {
        value = OctetParamsHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        OctetParamsHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return OctetParamsHelper.type();
    }

    public PlugObjectId value[];
}
