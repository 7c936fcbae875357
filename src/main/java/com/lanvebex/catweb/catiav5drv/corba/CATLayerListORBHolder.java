/*
 * Holds an int array as a Streamable so it can be an out argument or go in an Any. _read, _write
 * and _type delegate to CATLayerListORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATLayerListORBHolder
    implements Streamable
{
    public int value[];

    /**
     * value stays null until it is set or read.
     */
    public CATLayerListORBHolder()
    {
    }

    public CATLayerListORBHolder(int initialValue[])
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CATLayerListORBHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CATLayerListORBHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CATLayerListORBHelper.type();
    }
}
