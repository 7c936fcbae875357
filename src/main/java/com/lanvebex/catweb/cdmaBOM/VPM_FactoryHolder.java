/*
 * Boxes one VPM_Factory reference in a public mutable field so it can travel as a Streamable;
 * reading, writing and the type code are all handed to VPM_FactoryHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class VPM_FactoryHolder implements org.omg.CORBA.portable.Streamable
{
	public VPM_Factory value;
	public VPM_FactoryHolder()
	{
	}
	public VPM_FactoryHolder(VPM_Factory initial)
	{
		value=initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value=VPM_FactoryHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		VPM_FactoryHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return VPM_FactoryHelper.type();
	}
}
