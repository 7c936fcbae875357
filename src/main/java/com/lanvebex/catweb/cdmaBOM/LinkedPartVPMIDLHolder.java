/*
 * A Streamable box for one LinkedPartVPMIDL, delegating _read, _write and _type to
 * LinkedPartVPMIDLHelper. The no-argument constructor starts value as an empty record, not null.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class LinkedPartVPMIDLHolder
	implements org.omg.CORBA.portable.Streamable
{
	public LinkedPartVPMIDL value;
	
	
	public LinkedPartVPMIDLHolder()
	{
		value = new LinkedPartVPMIDL();
	}
	
	public LinkedPartVPMIDLHolder(LinkedPartVPMIDL value)
	{
		this.value = value;
	}
	public void _read(org.omg.CORBA.portable.InputStream i)
	{
		value = LinkedPartVPMIDLHelper.read(i);
	}
	public void _write(org.omg.CORBA.portable.OutputStream o)
	{
		LinkedPartVPMIDLHelper.write(o,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return LinkedPartVPMIDLHelper.type();
	}
}
