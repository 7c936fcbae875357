/*
 * Holds an ActionApplicability array for out or inout use and passes reading, writing and the type
 * code on to ActionApplicabilitySeqHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public final class ActionApplicabilitySeqHolder implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability value[];

    /**
     * Leaves value null until _read runs or the caller assigns an array.
     */
    public ActionApplicabilitySeqHolder()
    {
    }

    public ActionApplicabilitySeqHolder(com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicability[] _value)
    {
	this.value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
	// Replaces the array with a newly read one rather than filling the old array.
	value = com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicabilitySeqHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
	com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicabilitySeqHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
	return com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionApplicabilitySeqHelper.type();
    }

}
