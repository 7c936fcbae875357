/*
 * Holds one CATPortalURLParserFactoryORB reference as a Streamable so it can be an out or inout
 * argument or ride in an Any. _read, _write and _type go through
 * CATPortalURLParserFactoryORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATPortalURLParserFactoryORBHolder
    implements Streamable
{
    public CATPortalURLParserFactoryORB value;

    /**
     * The reference starts null until it is assigned or read.
     */
    public CATPortalURLParserFactoryORBHolder()
    {
    }

    public CATPortalURLParserFactoryORBHolder(CATPortalURLParserFactoryORB initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CATPortalURLParserFactoryORBHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CATPortalURLParserFactoryORBHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CATPortalURLParserFactoryORBHelper.type();
    }
}
