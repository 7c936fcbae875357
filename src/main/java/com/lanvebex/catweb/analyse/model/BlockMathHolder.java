/*
 * Streamable box for a double[] that delegates marshalling and TypeCode lookups to
 * BlockMathHelper.
 */
package com.lanvebex.catweb.analyse.model;

final public class BlockMathHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * The array itself, not a copy; mutating it after construction changes what _write sends.
	 */
	public double[] value;
	
	
	public BlockMathHolder ()
	{
	}
	
	
	public BlockMathHolder (double[] val)
	{
		this.value = val;
	}
	
	
	public void _read (org.omg.CORBA.portable.InputStream _in)
	{
		this.value = BlockMathHelper.read(_in);
	}
	
	
	public void _write (org.omg.CORBA.portable.OutputStream _out)
	{
		BlockMathHelper.write(_out, this.value);
	}
	
	
	public org.omg.CORBA.TypeCode _type ()
	{
		return BlockMathHelper.type();
	}
}
