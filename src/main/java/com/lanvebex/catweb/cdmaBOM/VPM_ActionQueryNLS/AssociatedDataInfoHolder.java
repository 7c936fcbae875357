/*
 * Streamable box for one AssociatedDataInfo, so the struct can travel in an Any or as an out or
 * inout parameter; _read, _write and _type delegate to AssociatedDataInfoHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS;

public final class AssociatedDataInfoHolder
    implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo value;

    public AssociatedDataInfoHolder() {
	// Starts with an empty struct rather than null, so value has a null uid and all flags false
	// until _read replaces it.
	this.value = new com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo();
    }
    public AssociatedDataInfoHolder(com.lanvebex.catweb.cdmaBOM.VPM_ActionQueryNLS.AssociatedDataInfo initial)
    {
	value = initial;
    }
    public void _read(org.omg.CORBA.portable.InputStream is)
    {
	value = AssociatedDataInfoHelper.read(is);
    }
    public void _write(org.omg.CORBA.portable.OutputStream os)
    {
	AssociatedDataInfoHelper.write(os,value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
	return AssociatedDataInfoHelper.type();
    }
}
