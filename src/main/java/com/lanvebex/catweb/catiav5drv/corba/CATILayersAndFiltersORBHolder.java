/*
 * Streamable holder for one CATILayersAndFiltersORB reference, used as a CORBA out or inout
 * argument. The marshalling and TypeCode come from CATILayersAndFiltersORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATILayersAndFiltersORBHolder
    implements Streamable
    {
    /**
     * Public field that may hold null; the no-argument constructor leaves it null.
     */
    public CATILayersAndFiltersORB value;
    public CATILayersAndFiltersORBHolder()
    {
    }
    public CATILayersAndFiltersORBHolder(CATILayersAndFiltersORB initial_value)
    {
        value = initial_value;
    }
    public void _read(InputStream in)
    {
        // Overwrites any earlier value; a nil reference read from the stream leaves value null.
        value = CATILayersAndFiltersORBHelper.read(in);
    }
    public void _write(OutputStream out)
    {
        CATILayersAndFiltersORBHelper.write(out, value);
    }
    public TypeCode _type()
    {
        return CATILayersAndFiltersORBHelper.type();
    }
    }
