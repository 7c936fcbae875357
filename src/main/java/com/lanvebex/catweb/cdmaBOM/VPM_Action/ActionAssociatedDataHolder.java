/*
 * Wraps an ActionAssociatedData for out or inout parameters and Any values, and
 * ActionAssociatedDataHelper handles every stream operation.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

public final class ActionAssociatedDataHolder implements org.omg.CORBA.portable.Streamable
{
    public com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData value;

    public ActionAssociatedDataHolder()
    {
	// Starts from a new empty struct, so value is non-null even before _read runs.
	value = new com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData();
    }

    public ActionAssociatedDataHolder(com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedData _value)
    {
	this.value = _value;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
	// Reading puts a new struct in place, so any earlier reference to value keeps the old data.
	value = com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
	com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
	return com.lanvebex.catweb.cdmaBOM.VPM_Action.ActionAssociatedDataHelper.type();
    }

}
