/*
 * Wraps an AttributeFilterIDL so it can be streamed or placed in an Any, passing all marshalling
 * and the typecode to AttributeFilterIDLHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AttributeFilterIDLHolder implements Streamable {

	public AttributeFilterIDL value;

	public AttributeFilterIDLHolder() {
		// The no-argument form starts with an empty filter; _read later replaces this object
		// instead of filling it.
		value = new AttributeFilterIDL();
	}

	public AttributeFilterIDLHolder(AttributeFilterIDL initial) {
		value = initial;
	}

	public void _read(InputStream _in) {
		this.value = AttributeFilterIDLHelper.read(_in);
	}

	public void _write(OutputStream _out) {
		AttributeFilterIDLHelper.write(_out, this.value);
	}

	public TypeCode _type() {
		return AttributeFilterIDLHelper.type();
	}
}
