/*
 * Streamable holder that lets a Query reference be passed as a CORBA out or inout argument. _read
 * narrows the incoming reference through QueryHelper.read, and _write writes it through
 * QueryHelper.write. value stays null until it is set or read.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueryHolder
    implements Streamable
{
    public Query value;

    public QueryHolder()
    {
    }

    public QueryHolder(Query initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = QueryHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        QueryHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return QueryHelper.type();
    }
}
