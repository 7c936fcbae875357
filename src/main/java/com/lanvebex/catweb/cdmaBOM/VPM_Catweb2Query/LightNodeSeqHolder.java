/*
 * Streamable holder for a LightNode array that forwards stream reads, writes and TypeCode lookup
 * to LightNodeSeqHelper. Unlike LightNodeHolder, the no-argument constructor leaves value null, so
 * it must be set or read before _write is called.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class LightNodeSeqHolder
    implements Streamable
{
    public LightNode[] value;

    public LightNodeSeqHolder()
    {
    }

    public LightNodeSeqHolder(LightNode[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = LightNodeSeqHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        LightNodeSeqHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return LightNodeSeqHelper.type();
    }
}
