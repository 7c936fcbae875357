/*
 * Holder that carries this package's BoundingBox as a Streamable for out and inout parameters and
 * Any insertion, delegating all work to BoundingBoxHelper.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS;

public final class BoundingBoxHolder
	implements org.omg.CORBA.portable.Streamable
{
	public BoundingBox value;

	public BoundingBoxHolder ()
	{
		// A zeroed box rather than null, so _write is usable straight after construction.
		value = new BoundingBox();
	}
	public BoundingBoxHolder (final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBox initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		// Assigns a newly built box, leaving any previously held object as it was.
		value = com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBoxHelper.read(in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream _out)
	{
		com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBoxHelper.write(_out,value);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.BoundingBoxHelper.type();
	}
}
