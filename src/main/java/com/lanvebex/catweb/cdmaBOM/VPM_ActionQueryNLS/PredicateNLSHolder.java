/*
 * Streamable box for one PredicateNLS, so it can travel in an Any or as an out or inout parameter;
 * _read, _write and _type delegate to PredicateNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public final class PredicateNLSHolder
    implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS value;

    public PredicateNLSHolder() {
	// Starts with an empty struct whose three parts are null, rather than with a null value.
	this.value = new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS();
    }
    public PredicateNLSHolder(com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.PredicateNLS initial)
    {
	value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream is)
    {
	value = PredicateNLSHelper.read(is);
    }
    public void _write(org.omg.CORBA.portable.OutputStream os)
    {
	PredicateNLSHelper.write(os,value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
	return PredicateNLSHelper.type();
    }
}
