/*
 * Streamable carrier for one RangeValue, used by insert(), with marshalling delegated to
 * RangeValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;

public final class RangeValueHolder
    implements org.omg.CORBA.portable.Streamable
{
    public RangeValue value;

    public RangeValueHolder()
    {
        // Holds a new struct by default, so value is non-null before any read.
        value = new RangeValue();
    }

    public RangeValueHolder(RangeValue initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        // Replaces value with a newly read struct.
        value = RangeValueHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        RangeValueHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return RangeValueHelper.type();
    }
}
