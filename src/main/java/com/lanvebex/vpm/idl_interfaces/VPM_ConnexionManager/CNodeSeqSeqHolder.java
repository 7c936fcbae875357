/*
 * Mutable box for a CNode[][] that lets the ORB read, write and type it through CNodeSeqSeqHelper,
 * for example when CNodeSeqSeqHelper.insert places it in an Any.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConnexionManager;

/**
 * Streamable Holder for IDL CNodeSeqSeq
 */
public final class CNodeSeqSeqHolder implements org.omg.CORBA.portable.Streamable
{
	public CNode value[][];
	public CNodeSeqSeqHolder (){}
	public CNodeSeqSeqHolder (CNode [][]value)	{
		this.value = value;
	}
	public void _read (org.omg.CORBA.portable.InputStream in)
	{
		value = CNodeSeqSeqHelper.read (in);
	}
	public void _write (org.omg.CORBA.portable.OutputStream out)
	{
		CNodeSeqSeqHelper.write (out,value);
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return CNodeSeqSeqHelper.type ();
	}
}
