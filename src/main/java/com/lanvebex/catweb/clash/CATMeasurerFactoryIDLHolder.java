/*
 * Carries one CATMeasurerFactoryIDL reference as a Streamable for CORBA out and inout parameters;
 * _read, _write and _type all go through CATMeasurerFactoryIDLHelper, so a read reference is
 * narrowed.
 */
package com.lanvebex.catweb.clash;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATMeasurerFactoryIDLHolder
    implements Streamable
{

	public CATMeasurerFactoryIDL value;

    /**
     * value stays null until it is assigned or read.
     */
    public CATMeasurerFactoryIDLHolder()
    {
    }

	public CATMeasurerFactoryIDLHolder(final CATMeasurerFactoryIDL initial)
    {
        value = initial;
    }

	public void _read(final InputStream i)
    {
        value = CATMeasurerFactoryIDLHelper.read(i);
    }

	public void _write(final OutputStream o)
    {
        CATMeasurerFactoryIDLHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CATMeasurerFactoryIDLHelper.type();
    }
}
