/*
 * Streamable box for a QueryNLS reference, used for out or inout parameters and Any values; every
 * operation delegates to QueryNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public final class QueryNLSHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Stays null until the constructor argument or _read sets it.
     */
    public com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS value;

    public QueryNLSHolder() { }
    public QueryNLSHolder(com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.QueryNLS initial)
    {
	value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream is)
    {
	value = QueryNLSHelper.read(is);
    }
    public void _write(org.omg.CORBA.portable.OutputStream os)
    {
	QueryNLSHelper.write(os,value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
	return QueryNLSHelper.type();
    }
}
