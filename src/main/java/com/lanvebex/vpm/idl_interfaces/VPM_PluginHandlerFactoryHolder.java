/*
 * Streamable holder for a VPM_PluginHandlerFactory reference used as an out or inout parameter or
 * inside an Any; _read narrows the incoming reference through the helper, and _write sends it back
 * as an object reference.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VPM_PluginHandlerFactoryHolder implements Streamable
{

    /**
     * Leaves value null until a reference is assigned or read.
     */
    public VPM_PluginHandlerFactoryHolder()
    {
    }

    public VPM_PluginHandlerFactoryHolder(VPM_PluginHandlerFactory _o)
    {
        value = _o;
    }

    public void _read(InputStream i)
    {
        value = VPM_PluginHandlerFactoryHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        VPM_PluginHandlerFactoryHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return VPM_PluginHandlerFactoryHelper.type();
    }

    public VPM_PluginHandlerFactory value;
}
