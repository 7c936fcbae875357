/*
 * Streamable wrapper around an int[] used by LongSeqHelper.insert; its read, write and TypeCode
 * all come from LongSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class LongSeqHolder implements org.omg.CORBA.portable.Streamable{

	public int[] value;

	/**
	 * value stays null until _read or a direct assignment sets it.
	 */
	public LongSeqHolder(){}

	public LongSeqHolder(int[] value){ this.value=value; }

	public void _read(org.omg.CORBA.portable.InputStream in){ value=com.lanvebex.vpm.idl_interfaces.LongSeqHelper.read(in); }

	public void _write(org.omg.CORBA.portable.OutputStream out){ com.lanvebex.vpm.idl_interfaces.LongSeqHelper.write(out,value); }

	public org.omg.CORBA.TypeCode _type(){ return com.lanvebex.vpm.idl_interfaces.LongSeqHelper.type(); }

}
