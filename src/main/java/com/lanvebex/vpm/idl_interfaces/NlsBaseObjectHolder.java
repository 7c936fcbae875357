/*
 * Streamable wrapper for one NlsBaseObject that delegates its encoding and TypeCode to
 * NlsBaseObjectHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsBaseObjectHolder implements org.omg.CORBA.portable.Streamable{

	public com.lanvebex.vpm.idl_interfaces.NlsBaseObject value;

	/**
	 * Unlike the sequence holders, this constructor starts value as an empty NlsBaseObject whose
	 * fields are null; _read later replaces that object entirely.
	 */
	public NlsBaseObjectHolder(){
		value = new com.lanvebex.vpm.idl_interfaces.NlsBaseObject();
	}

	public NlsBaseObjectHolder(com.lanvebex.vpm.idl_interfaces.NlsBaseObject value){ this.value=value; }

	public void _read(org.omg.CORBA.portable.InputStream in){ value=com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out){ com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.write(out,value); }

	public org.omg.CORBA.TypeCode _type(){ return com.lanvebex.vpm.idl_interfaces.NlsBaseObjectHelper.type(); }

}
