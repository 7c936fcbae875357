/*
 * Wraps one CATLayerFilterORB in a mutable public field so it can travel as a CORBA Streamable,
 * for example as an out argument. _read, _write and _type all delegate to CATLayerFilterORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATLayerFilterORBHolder
    implements Streamable
{
    public CATLayerFilterORB value;
    
    public CATLayerFilterORBHolder()
    {
        // Starts with an instance rather than null, unlike the sequence holders, so value is
        // usable before any _read.
        value = new CATLayerFilterORB();
    }

    public CATLayerFilterORBHolder(CATLayerFilterORB initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CATLayerFilterORBHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CATLayerFilterORBHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CATLayerFilterORBHelper.type();
    }
}
