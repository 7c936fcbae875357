/*
 * Carries a CATIAClashORB reference as an out or inout parameter, reading and writing it through
 * CATIAClashORBHelper and reporting that helper's TypeCode.
 */
package com.lanvebex.catweb.clashV5;

import org.omg.CORBA.TypeCode;

final public class CATIAClashORBHolder implements org.omg.CORBA.portable.Streamable
{
	public CATIAClashORB value;
	public CATIAClashORBHolder(){}
	public CATIAClashORBHolder(CATIAClashORB value)
	{
		this.value = value;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = CATIAClashORBHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		CATIAClashORBHelper.write(out,value);
	}
	public TypeCode _type()
	{
		return CATIAClashORBHelper.type();
	}
}
