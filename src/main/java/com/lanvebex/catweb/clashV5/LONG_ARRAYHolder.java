/*
 * Wraps an int array for out or inout parameters and Any values, handing marshalling and TypeCode
 * to LONG_ARRAYHelper.
 */
package com.lanvebex.catweb.clashV5;

import org.omg.CORBA.TypeCode;

final public class LONG_ARRAYHolder implements org.omg.CORBA.portable.Streamable
{
	public int [] value;
	public LONG_ARRAYHolder(){}
	public LONG_ARRAYHolder(int [] value)
	{
		this.value = value;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = LONG_ARRAYHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		LONG_ARRAYHelper.write(out,value);
	}
	public TypeCode _type()
	{
		return LONG_ARRAYHelper.type();
	}
}
