/*
 * Holds one VPM_InteropV5BranchManagerFactory reference in a public field that _read overwrites
 * and _write sends. Stream handling and the type code come from
 * VPM_InteropV5BranchManagerFactoryHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class VPM_InteropV5BranchManagerFactoryHolder implements org.omg.CORBA.portable.Streamable
{
	public VPM_InteropV5BranchManagerFactory value;
	public VPM_InteropV5BranchManagerFactoryHolder()
	{
	}
	public VPM_InteropV5BranchManagerFactoryHolder(VPM_InteropV5BranchManagerFactory initial)
	{
		value=initial;
	}
	public void _read(org.omg.CORBA.portable.InputStream in)
	{
		value=VPM_InteropV5BranchManagerFactoryHelper.read(in);
	}
	public void _write(org.omg.CORBA.portable.OutputStream out)
	{
		VPM_InteropV5BranchManagerFactoryHelper.write(out,value);
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return VPM_InteropV5BranchManagerFactoryHelper.type();
	}
}
