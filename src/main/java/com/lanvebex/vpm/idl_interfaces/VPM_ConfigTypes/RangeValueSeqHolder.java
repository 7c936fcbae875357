/*
 * Streamable carrier for a RangeValue array, with marshalling delegated to RangeValueSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;

public final class RangeValueSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
    public RangeValue value[];

    /**
     * Leaves value null, so an array must be assigned before _write, because the helper reads its
     * length.
     */
    public RangeValueSeqHolder()
    {
    }

    public RangeValueSeqHolder(RangeValue initialValue[])
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i)
    {
        // Replaces the array with a newly allocated one.
        value = RangeValueSeqHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o)
    {
        RangeValueSeqHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return RangeValueSeqHelper.type();
    }
}
