/*
 * Holds a double array for out or inout parameters and Any insertion, with _read, _write and _type
 * handled by CATBufferedViewpoint3DORBHelper. Because of that, writing more than 16 elements
 * raises MARSHAL.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATBufferedViewpoint3DORBHolder implements org.omg.CORBA.portable.Streamable
{
	public double[] value; 

	public CATBufferedViewpoint3DORBHolder() {}

	public CATBufferedViewpoint3DORBHolder(final double[] init_val) 
	{
		value = init_val;
	}

	public void _read(final org.omg.CORBA.portable.InputStream in)
	{
		value = CATBufferedViewpoint3DORBHelper.read(in);
	}

	public void _write(final org.omg.CORBA.portable.OutputStream out)
	{
		CATBufferedViewpoint3DORBHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type()
	{
		return CATBufferedViewpoint3DORBHelper.type();
	}
}
