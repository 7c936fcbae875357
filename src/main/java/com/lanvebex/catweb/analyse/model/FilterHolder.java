/*
 * Streamable wrapper around one Filter in value, used by FilterHelper.insert to place it in an
 * Any. All marshalling and type lookup go to FilterHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

public final class FilterHolder implements org.omg.CORBA.portable.Streamable
{
    public Filter value;

    public FilterHolder()
    {
        // Starts from an empty Filter rather than null, so the holder always has an object to
        // write.
        value = new Filter();
    }

    public FilterHolder(Filter init_val)
    {
        value = init_val;
    }

    public void _read(org.omg.CORBA.portable.InputStream inputStream)
    {
        // The held object is replaced by the newly read one.
        value = FilterHelper.read(inputStream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream outputStream)
    {
        FilterHelper.write(outputStream, value);
    }

    public TypeCode _type()
    {
        return FilterHelper.type();
    }

}
