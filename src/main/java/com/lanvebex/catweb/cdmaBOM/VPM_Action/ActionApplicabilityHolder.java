/*
 * Wraps an ActionApplicability so it can be passed as an out or inout parameter or placed inside
 * an Any, and leaves all marshalling to ActionApplicabilityHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public final class ActionApplicabilityHolder implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability value;

    /**
     * Starts with an empty struct whose three strings are null, whereas the MatrixMgr holder
     * starts with a null value.
     */
    public ActionApplicabilityHolder()
    {
	value = new com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability();
    }

    public ActionApplicabilityHolder(com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability _value)
    {
	this.value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
	value = com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicabilityHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
	com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicabilityHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
	return com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicabilityHelper.type();
    }

}
