/*
 * Wraps a FilterNls array as a Streamable, handing reading, writing and the typecode to
 * FilterListNlsHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class FilterListNlsHolder
implements org.omg.CORBA.portable.Streamable
{
    public FilterNls[] value;

    /**
     * value stays null here, so calling _write before setting it fails inside
     * FilterListNlsHelper.write.
     */
    public FilterListNlsHolder()
    {
    }

    public FilterListNlsHolder(FilterNls[] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = FilterListNlsHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        FilterListNlsHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return FilterListNlsHelper.type();
    }
}
