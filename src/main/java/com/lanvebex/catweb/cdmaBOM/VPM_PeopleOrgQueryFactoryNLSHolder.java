/*
 * Keeps one VPM_PeopleOrgQueryFactoryNLS reference in a public field that callers read after _read
 * fills it. Streaming and the type code go through VPM_PeopleOrgQueryFactoryNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class VPM_PeopleOrgQueryFactoryNLSHolder implements org.omg.CORBA.portable.Streamable
{
	public VPM_PeopleOrgQueryFactoryNLS value;
	public VPM_PeopleOrgQueryFactoryNLSHolder()
	{
	}
	public VPM_PeopleOrgQueryFactoryNLSHolder(VPM_PeopleOrgQueryFactoryNLS initial)
	{
		value=initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value=VPM_PeopleOrgQueryFactoryNLSHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		VPM_PeopleOrgQueryFactoryNLSHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return VPM_PeopleOrgQueryFactoryNLSHelper.type();
	}
}
