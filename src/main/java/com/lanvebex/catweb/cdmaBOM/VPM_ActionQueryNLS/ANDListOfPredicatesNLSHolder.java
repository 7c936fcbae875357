/*
 * Streamable box for a PredicateNLS array, so the sequence can travel in an Any or as an out or
 * inout parameter; _read, _write and _type all delegate to ANDListOfPredicatesNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public final class ANDListOfPredicatesNLSHolder
    implements org.omg.CORBA.portable.Streamable
{
    /**
     * Left null by the no-argument constructor until _read or the caller sets it.
     */
    public com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS[] value;

    public ANDListOfPredicatesNLSHolder() { }
    public ANDListOfPredicatesNLSHolder(com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS[] value)
    {
	this.value = value;
    }
    public void _read(org.omg.CORBA.portable.InputStream is)
    {
	value = ANDListOfPredicatesNLSHelper.read(is);
    }
    public void _write(org.omg.CORBA.portable.OutputStream os)
    {
	ANDListOfPredicatesNLSHelper.write(os,value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
	return ANDListOfPredicatesNLSHelper.type();
    }
}
