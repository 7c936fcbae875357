/*
 * Carries one QueryManager reference through Any and out-parameter marshalling, delegating stream
 * reading, writing and the TypeCode to QueryManagerHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import org.omg.CORBA.TypeCode;

/**
* Generated from IDL interface "QueryManager"
*/

public  final class QueryManagerHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null after the no-argument constructor until it is assigned or filled by _read.
     */
    public QueryManager value;
    public QueryManagerHolder()
    {
    }
    public  QueryManagerHolder(QueryManager obj)
    {
        value = obj;
    }
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = QueryManagerHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        QueryManagerHelper.write(out,value);
    }
    public TypeCode _type()
    {
        return QueryManagerHelper.type();
    }
}
