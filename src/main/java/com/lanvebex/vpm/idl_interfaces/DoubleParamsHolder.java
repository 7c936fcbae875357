/*
 * Wraps a double[] as a Streamable so DoubleParamsHelper.insert can place it in an Any; all three
 * Streamable methods delegate to DoubleParamsHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class DoubleParamsHolder implements org.omg.CORBA.portable.Streamable{

	public double[] value;

	public DoubleParamsHolder(){}

	public DoubleParamsHolder(double[] value){ this.value=value; }

	public void _read(org.omg.CORBA.portable.InputStream in){ value=com.lanvebex.vpm.idl_interfaces.DoubleParamsHelper.read(in); }

	/**
	 * value must be non-null here, since the helper reads data.length.
	 */
	public void _write(org.omg.CORBA.portable.OutputStream out){ com.lanvebex.vpm.idl_interfaces.DoubleParamsHelper.write(out,value); }

	public org.omg.CORBA.TypeCode _type(){ return com.lanvebex.vpm.idl_interfaces.DoubleParamsHelper.type(); }

}
