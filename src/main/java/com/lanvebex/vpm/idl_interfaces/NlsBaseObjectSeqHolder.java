/*
 * Streamable wrapper for an NlsBaseObject array, so NlsBaseObjectSeqHelper.insert can put one in
 * an Any; all three methods delegate to that helper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class NlsBaseObjectSeqHolder implements org.omg.CORBA.portable.Streamable{

	public com.lanvebex.vpm.idl_interfaces.NlsBaseObject[] value;

	/**
	 * value stays null after this constructor, so _write needs a value assigned first.
	 */
	public NlsBaseObjectSeqHolder(){}

	public NlsBaseObjectSeqHolder(com.lanvebex.vpm.idl_interfaces.NlsBaseObject[] value){ this.value=value; }

	public void _read(org.omg.CORBA.portable.InputStream in){ value=com.lanvebex.vpm.idl_interfaces.NlsBaseObjectSeqHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out){ com.lanvebex.vpm.idl_interfaces.NlsBaseObjectSeqHelper.write(out,value); }

	public org.omg.CORBA.TypeCode _type(){ return com.lanvebex.vpm.idl_interfaces.NlsBaseObjectSeqHelper.type(); }

}
