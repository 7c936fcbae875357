/*
 * Wraps one FilterNls as a Streamable for use with Any, handing reading, writing and the typecode
 * to FilterNlsHelper.
 */
package com.lanvebex.catweb.analyse.model;

public final class FilterNlsHolder
implements org.omg.CORBA.portable.Streamable
{
    public FilterNls value;

    public FilterNlsHolder()
    {
	// The fresh FilterNls has a null name and null layers, so fill them in before _write.
	value = new FilterNls();
    }

    public FilterNlsHolder(FilterNls initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = FilterNlsHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        FilterNlsHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return FilterNlsHelper.type();
    }
}
