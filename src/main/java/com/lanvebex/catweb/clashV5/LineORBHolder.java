/*
 * Carries a LineORB as an out or inout parameter, with LineORBHelper doing the marshalling.
 */
package com.lanvebex.catweb.clashV5;

import org.omg.CORBA.TypeCode;

final public class LineORBHolder implements org.omg.CORBA.portable.Streamable
{
	public LineORB value;

	/**
	 * Starts with a zeroed LineORB rather than null, so _write works even before an out value is
	 * filled in.
	 */
	public LineORBHolder()
	{
		this.value=new LineORB();
	}
	
	public LineORBHolder(LineORB value)
	{
		this.value = value;
	}
	
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = LineORBHelper.read(in);
	}
	
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		LineORBHelper.write(out, value);
	}
	
	public TypeCode _type()
	{
		return LineORBHelper.type();
	}
}
