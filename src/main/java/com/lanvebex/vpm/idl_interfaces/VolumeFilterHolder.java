/*
 * Streamable wrapper that lets a VolumeFilter travel in an Any by delegating to
 * VolumeFilterHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VolumeFilterHolder implements Streamable
{
    public VolumeFilter value;

    public VolumeFilterHolder()
    {
        // Starts from a default VolumeFilter, so _write works even before _read.
        value = new VolumeFilter();
    }

    public VolumeFilterHolder(VolumeFilter initial)
    {
        value = initial;
    }

    public void _read(InputStream is)
    {
        value = VolumeFilterHelper.read(is);
    }

    public void _write(OutputStream os)
    {
        VolumeFilterHelper.write(os, value);
    }

    public TypeCode _type()
    {
        return VolumeFilterHelper.type();
    }
}
