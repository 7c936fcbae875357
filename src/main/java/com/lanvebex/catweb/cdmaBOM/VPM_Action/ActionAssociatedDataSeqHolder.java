/*
 * Holds an ActionAssociatedData array for out or inout use and passes reading, writing and the
 * type code on to ActionAssociatedDataSeqHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public final class ActionAssociatedDataSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData value[];

    /**
     * value stays null until _read runs or the caller sets it.
     */
    public ActionAssociatedDataSeqHolder()
    {
    }

    public ActionAssociatedDataSeqHolder(com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData[] _value)
    {
	this.value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
	// Each _read installs a newly built array.
	value = com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataSeqHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
	com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataSeqHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
	return com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataSeqHelper.type();
    }

}
