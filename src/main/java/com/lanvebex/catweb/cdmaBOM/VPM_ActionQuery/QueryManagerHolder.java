/*
 * Streamable wrapper for a QueryManager reference, handing read, write and TypeCode to
 * QueryManagerHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueryManagerHolder implements Streamable
{
    public QueryManager value;

    /**
     * value stays null until it is set or read; _read stores the narrowed reference, which may
     * itself be null.
     */
    public QueryManagerHolder() { }

    public QueryManagerHolder(QueryManager that)
    {
        this.value = that;
    }

    public void _read(InputStream _is)
    {
        value = QueryManagerHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        QueryManagerHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return QueryManagerHelper.type();
    }
}
