/*
 * Wraps a DescriptionFilterIDL for streaming or for insertion in an Any, with reading, writing and
 * the typecode all handled by DescriptionFilterIDLHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class DescriptionFilterIDLHolder implements Streamable {

	public DescriptionFilterIDL value;

	public DescriptionFilterIDLHolder() {
		value = new DescriptionFilterIDL();
	}

	public DescriptionFilterIDLHolder(DescriptionFilterIDL initial) {
		value = initial;
	}

	public void _read(InputStream _in) {
		// Assigns a newly read object, so the one built by the no-argument constructor is dropped.
		this.value = DescriptionFilterIDLHelper.read(_in);
	}

	public void _write(OutputStream _out) {
		DescriptionFilterIDLHelper.write(_out, this.value);
	}

	public TypeCode _type() {
		return DescriptionFilterIDLHelper.type();
	}
}
