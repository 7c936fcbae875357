/*
 * Wraps a single VPM_PeopleOrgQueryFactory reference in a mutable field for Streamable use. Each
 * stream or type-code call is forwarded to VPM_PeopleOrgQueryFactoryHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class VPM_PeopleOrgQueryFactoryHolder implements org.omg.CORBA.portable.Streamable
{
	public VPM_PeopleOrgQueryFactory value;
	public VPM_PeopleOrgQueryFactoryHolder()
	{
	}
	public VPM_PeopleOrgQueryFactoryHolder(VPM_PeopleOrgQueryFactory initial)
	{
		value=initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value=VPM_PeopleOrgQueryFactoryHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		VPM_PeopleOrgQueryFactoryHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return VPM_PeopleOrgQueryFactoryHelper.type();
	}
}
