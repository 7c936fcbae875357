/*
 * Holds one QueryManager reference so it can be passed as an out or inout parameter or placed in
 * an Any as a Streamable. Reading and writing delegate to QueryManagerHelper, so a reference read
 * back has already been narrowed.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueryManagerHolder
    implements Streamable
{

    public QueryManagerHolder()
    {
    }

    public QueryManagerHolder(QueryManager initial)
    {
        value = initial;
    }

    public void _read(InputStream istream)
    {
        value = QueryManagerHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        QueryManagerHelper.write(ostream, value);
    }

    public TypeCode _type()
    {
        return QueryManagerHelper.type();
    }

    public QueryManager value;
}
