/*
 * Streamable wrapper for a Query reference, used for Any insertion and out/inout arguments;
 * streaming and TypeCode come from QueryHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueryHolder implements Streamable
{
    public Query value;

    public QueryHolder() { }

    public QueryHolder(Query that)
    {
        this.value = that;
    }

    /**
     * Reading narrows the incoming reference through QueryHelper, so value ends up a Query or
     * null.
     */
    public void _read(InputStream _is)
    {
        value = QueryHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        QueryHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return QueryHelper.type();
    }
}
