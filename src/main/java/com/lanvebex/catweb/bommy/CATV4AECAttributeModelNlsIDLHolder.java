/*
 * Carries a CATV4AECAttributeModelNlsIDL reference as an out or inout argument, and hands its
 * stream reading, writing and TypeCode to CATV4AECAttributeModelNlsIDLHelper.
 */
package com.lanvebex.catweb.bommy;

public final class CATV4AECAttributeModelNlsIDLHolder
	implements
		org.omg.CORBA.portable.Streamable
{
	public CATV4AECAttributeModelNlsIDL value;
	/**
	 * value stays null until the caller sets it or _read fills it.
	 */
	public CATV4AECAttributeModelNlsIDLHolder()
	{
	}
	public CATV4AECAttributeModelNlsIDLHolder(CATV4AECAttributeModelNlsIDL __arg)
	{
		value = __arg;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value = CATV4AECAttributeModelNlsIDLHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		CATV4AECAttributeModelNlsIDLHelper.write(out, value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return CATV4AECAttributeModelNlsIDLHelper.type();
	}
}
