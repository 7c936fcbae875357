/*
 * A Streamable wrapper around an Any array, whose stream reads, writes and typecode come from
 * TYP_ValuesHelper, and TYP_ValuesHelper.insert places one inside an Any.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_Attribute;

public final class TYP_ValuesHolder implements org.omg.CORBA.portable.Streamable {

	public org.omg.CORBA.Any[] value;

	/**
	 * Leaves value null until it is assigned or filled by _read.
	 */
	public TYP_ValuesHolder() {
	}

	public TYP_ValuesHolder(org.omg.CORBA.Any[] value) {
		this.value = value;
	}

	public void _read(org.omg.CORBA.portable.InputStream input) {
		value = TYP_ValuesHelper.read(input);
	}

	public void _write(org.omg.CORBA.portable.OutputStream outputStream) {
		TYP_ValuesHelper.write(outputStream, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return TYP_ValuesHelper.type();
	}
}
