/*
 * Wraps a float array as a Streamable so it can be placed in an Any, passing marshalling and the
 * type code to ViewpointIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ViewpointIDLHolder implements Streamable {
	/**
	 * Set by _read or by the one-argument constructor; stays null after the no-argument
	 * constructor until one of those runs.
	 */
	public float value[];

	public ViewpointIDLHolder() {
	}

	public ViewpointIDLHolder(float floats[]) {
		this.value = floats;
	}

	public void _read(InputStream inputstream) {
		this.value = ViewpointIDLHelper.read(inputstream);
	}

	public void _write(OutputStream outputstream) {
		ViewpointIDLHelper.write(outputstream, this.value);
	}

	public TypeCode _type() {
		return ViewpointIDLHelper.type();
	}
}
