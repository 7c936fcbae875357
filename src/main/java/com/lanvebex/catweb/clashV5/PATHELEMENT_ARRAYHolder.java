/*
 * Carries an array of CATIAPathElementORB references as an out or inout parameter or inside an
 * Any. PATHELEMENT_ARRAYHelper does the reading, writing and TypeCode lookup. The no-arg
 * constructor leaves value null until it is set or read.
 */
package com.lanvebex.catweb.clashV5;

import com.lanvebex.catweb.catiav5drv.corba.CATIAPathElementORB;

import org.omg.CORBA.TypeCode;

final public class PATHELEMENT_ARRAYHolder implements org.omg.CORBA.portable.Streamable
{
	public CATIAPathElementORB [] value;
	public PATHELEMENT_ARRAYHolder(){}
	public PATHELEMENT_ARRAYHolder(CATIAPathElementORB [] value)
	{
		this.value = value;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = PATHELEMENT_ARRAYHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		PATHELEMENT_ARRAYHelper.write(out,value);
	}
	public TypeCode _type()
	{
		return PATHELEMENT_ARRAYHelper.type();
	}
}
