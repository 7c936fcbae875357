/*
 * Carries one Query reference through Any and out-parameter marshalling. value stays null until it
 * is set or read, and QueryHelper does the reading, writing and TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrgQuery;

import org.omg.CORBA.TypeCode;

/**
* Generated from IDL interface "Query"
*/

public  final class QueryHolder implements org.omg.CORBA.portable.Streamable
{
    public Query value;
    public QueryHolder()
    {
    }
    public  QueryHolder(Query obj)
    {
        value = obj;
    }
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = QueryHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        QueryHelper.write(out,value);
    }
    public TypeCode _type()
    {
        return QueryHelper.type();
    }
}
