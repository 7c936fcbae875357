/*
 * Carries one CATClashFactoryIDL reference as a Streamable for CORBA out and inout parameters;
 * _read, _write and _type all go through CATClashFactoryIDLHelper, so a read reference is
 * narrowed.
 */
package com.lanvebex.catweb.clash;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATClashFactoryIDLHolder
    implements Streamable
{

	public CATClashFactoryIDL value;

    /**
     * value stays null until it is assigned or read.
     */
    public CATClashFactoryIDLHolder()
    {
    }

	public CATClashFactoryIDLHolder(final CATClashFactoryIDL initial)
    {
        value = initial;
    }

	public void _read(final InputStream i)
    {
        value = CATClashFactoryIDLHelper.read(i);
    }

	public void _write(final OutputStream o)
    {
        CATClashFactoryIDLHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CATClashFactoryIDLHelper.type();
    }
}
