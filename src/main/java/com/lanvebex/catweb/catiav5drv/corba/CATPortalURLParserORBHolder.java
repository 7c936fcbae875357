/*
 * Holds one CATPortalURLParserORB reference as a Streamable, for example as the out argument of a
 * call. _read, _write and _type are delegated to CATPortalURLParserORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATPortalURLParserORBHolder
    implements Streamable
{
    public CATPortalURLParserORB value;

    /**
     * value is null until it is set or read in.
     */
    public CATPortalURLParserORBHolder()
    {
    }

    public CATPortalURLParserORBHolder(CATPortalURLParserORB initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CATPortalURLParserORBHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CATPortalURLParserORBHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CATPortalURLParserORBHelper.type();
    }
}
