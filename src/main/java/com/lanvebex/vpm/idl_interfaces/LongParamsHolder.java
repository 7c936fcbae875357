/*
 * Wraps an int[] as a Streamable for LongParamsHelper.insert; _read, _write and _type all delegate
 * to LongParamsHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class LongParamsHolder implements org.omg.CORBA.portable.Streamable{

	public int[] value;

	public LongParamsHolder(){}

	public LongParamsHolder(int[] value){ this.value=value; }

	/**
	 * _read replaces value with a new array.
	 */
	public void _read(org.omg.CORBA.portable.InputStream in){ value=com.lanvebex.vpm.idl_interfaces.LongParamsHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out){ com.lanvebex.vpm.idl_interfaces.LongParamsHelper.write(out,value); }

	public org.omg.CORBA.TypeCode _type(){ return com.lanvebex.vpm.idl_interfaces.LongParamsHelper.type(); }

}
