/*
 * Wraps a float array so it can travel as an out or inout parameter or inside an Any, handing
 * marshalling and TypeCode to FLOAT_ARRAYHelper.
 */
package com.lanvebex.catweb.clashV5;

import org.omg.CORBA.TypeCode;

final public class FLOAT_ARRAYHolder implements org.omg.CORBA.portable.Streamable
{
	public float [] value;
	public FLOAT_ARRAYHolder(){}
	public FLOAT_ARRAYHolder(float [] value)
	{
		this.value = value;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = FLOAT_ARRAYHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		FLOAT_ARRAYHelper.write(out,value);
	}
	public TypeCode _type()
	{
		return FLOAT_ARRAYHelper.type();
	}
}
