/*
 * Mutable box for a Manager reference where the ORB needs a Streamable; reading, writing and
 * typing all go through ManagerHelper, so every read narrows the incoming reference.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Object Type Holder
 */
public final class ManagerHolder implements org.omg.CORBA.portable.Streamable
{
	public Manager value;
	public ManagerHolder(){}
	public ManagerHolder(Manager initial){
		this.value = initial;
	}
	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = ManagerHelper.read (in);
	}
	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		ManagerHelper.write (out,value);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return ManagerHelper.type ();
	}
}
