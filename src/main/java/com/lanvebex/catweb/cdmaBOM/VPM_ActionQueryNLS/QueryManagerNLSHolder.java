/*
 * Streamable box for a QueryManagerNLS reference, used for out or inout parameters and Any values;
 * _read gets a narrowed reference through QueryManagerNLSHelper.read.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public final class QueryManagerNLSHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null until the constructor or _read sets it.
     */
    public com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS value;

    public QueryManagerNLSHolder() { }
    public QueryManagerNLSHolder(com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryManagerNLS initial)
    {
	value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream is)
    {
	value = QueryManagerNLSHelper.read(is);
    }
    public void _write(org.omg.CORBA.portable.OutputStream os)
    {
	QueryManagerNLSHelper.write(os,value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
	return QueryManagerNLSHelper.type();
    }
}
