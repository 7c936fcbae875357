/*
 * Holds a CATBaseUnknownORB reference in a public mutable field so it can act as an out or inout
 * parameter; reading, writing and the TypeCode all go through CATBaseUnknownORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATBaseUnknownORBHolder implements org.omg.CORBA.portable.Streamable
{
	public CATBaseUnknownORB value; 

	public CATBaseUnknownORBHolder() {}

	public CATBaseUnknownORBHolder(final CATBaseUnknownORB init_val) 
	{
		value = init_val;
	}

	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		value = CATBaseUnknownORBHelper.read(in);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		CATBaseUnknownORBHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CATBaseUnknownORBHelper.type();
	}
}
