/*
 * Mutable Streamable wrapper that lets a BoundingBox serve as an out or inout parameter and go
 * into an Any; every method forwards to BoundingBoxHelper.
 */
package com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr;

public final class BoundingBoxHolder
	implements org.omg.CORBA.portable.Streamable
{
	public BoundingBox value;

	public BoundingBoxHolder ()
	{
		// Starts with an all-zero box, so _write before any _read still has something to send.
		value = new BoundingBox();
	}
	public BoundingBoxHolder (final com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBox initial)
	{
		value = initial;
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		// Replaces the reference with a newly read box; an object held elsewhere from before is
		// not changed.
		value = com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBoxHelper.read(in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream _out)
	{
		com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBoxHelper.write(_out,value);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgr.BoundingBoxHelper.type();
	}
}
