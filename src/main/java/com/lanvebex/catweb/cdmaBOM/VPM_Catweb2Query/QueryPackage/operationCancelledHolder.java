/*
 * Wraps one operationCancelled as a Streamable and hands reading, writing and the TypeCode to
 * operationCancelledHelper; _read replaces value with a new object built from the stream.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage;

/**
 * Holder for operationCancelled, used to carry the exception through an Any.
 */
public final class operationCancelledHolder implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Null after the no-argument constructor; _write passes it to the helper as it is.
	 */
	public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled value;

	public operationCancelledHolder ()
	{
	}

	public operationCancelledHolder (com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled initial)
	{
		value = initial;
	}

	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.read (in);
	}

	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.write (out, value);
	}

	public org.omg.CORBA.TypeCode _type ()
	{
		return com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelledHelper.type ();
	}
}
