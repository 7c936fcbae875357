/*
 * Carries a CATIAApplicationORB reference for out parameters such as the one getApplication takes,
 * with _read, _write and _type delegating to CATIAApplicationORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIAApplicationORBHolder implements org.omg.CORBA.portable.Streamable
{
	public CATIAApplicationORB value; 

	public CATIAApplicationORBHolder() {}

	public CATIAApplicationORBHolder(final CATIAApplicationORB init_val) 
	{
		value = init_val;
	}

	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		value = CATIAApplicationORBHelper.read(in);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		CATIAApplicationORBHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CATIAApplicationORBHelper.type();
	}
}
