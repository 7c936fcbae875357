/*
 * Holds a Change array as a Streamable so it can be placed in an Any; reading, writing and the
 * TypeCode all come from ChangeSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class ChangeSeqHolder implements org.omg.CORBA.portable.Streamable{

	public com.lanvebex.vpm.idl_interfaces.Change[] value;

	public ChangeSeqHolder(){}

	public ChangeSeqHolder(com.lanvebex.vpm.idl_interfaces.Change[] value){ this.value=value; }

	/**
	 * _read replaces value with a newly read array rather than filling the existing one.
	 */
	public void _read(org.omg.CORBA.portable.InputStream in){ value=com.lanvebex.vpm.idl_interfaces.ChangeSeqHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out){ com.lanvebex.vpm.idl_interfaces.ChangeSeqHelper.write(out,value); }

	public org.omg.CORBA.TypeCode _type(){ return com.lanvebex.vpm.idl_interfaces.ChangeSeqHelper.type(); }

}
