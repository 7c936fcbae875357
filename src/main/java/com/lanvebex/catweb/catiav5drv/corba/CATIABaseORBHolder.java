/*
 * Gives a CATIABaseORB reference a mutable slot for out and inout parameters, and
 * CATIABaseORBHelper handles its marshalling and TypeCode.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIABaseORBHolder implements org.omg.CORBA.portable.Streamable
{
	public CATIABaseORB value; 

	public CATIABaseORBHolder() {}

	public CATIABaseORBHolder(final CATIABaseORB init_val) 
	{
		value = init_val;
	}

	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		value = CATIABaseORBHelper.read(in);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		CATIABaseORBHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CATIABaseORBHelper.type();
	}
}
