/*
 * Streamable wrapper around a Filter array in value. Reading, writing and type lookup are
 * delegated to FilterListHelper.
 */
package com.lanvebex.catweb.analyse.model;

import org.omg.CORBA.TypeCode;

public final class FilterListHolder implements org.omg.CORBA.portable.Streamable
{
    public Filter value[];

    /**
     * value remains null until it is assigned or read. FilterListHelper.write needs a non-null
     * array to read its length.
     */
    public FilterListHolder()
    {
    }

    public FilterListHolder(Filter[] init_val)
    {
        value = init_val;
    }

    public void _read(org.omg.CORBA.portable.InputStream inputStream)
    {
        // Replaces the array reference with the one just read from the stream.
        value = FilterListHelper.read(inputStream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream outputStream)
    {
        FilterListHelper.write(outputStream, value);
    }

    public TypeCode _type()
    {
        return FilterListHelper.type();
    }
}
