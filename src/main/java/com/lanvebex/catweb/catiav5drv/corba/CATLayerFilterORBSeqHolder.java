/*
 * Carries a CATLayerFilterORB array as a Streamable so a sequence can be an out or inout argument
 * or sit inside an Any. All three Streamable methods go through CATLayerFilterORBSeqHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATLayerFilterORBSeqHolder
    implements Streamable
{
    public CATLayerFilterORB value[];
    
    /**
     * Leaves value null, so calling _write before assignment fails on value.length in the helper.
     */
    public CATLayerFilterORBSeqHolder()
    {
    }

    public CATLayerFilterORBSeqHolder(CATLayerFilterORB initialValue[])
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CATLayerFilterORBSeqHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CATLayerFilterORBSeqHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CATLayerFilterORBSeqHelper.type();
    }
}
