/*
 * Wraps an Any array as a Streamable so it can be placed in an Any, passing marshalling and the
 * type code to VariantSeqHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VariantSeqHolder implements Streamable {
	/**
	 * Set by _read or by the one-argument constructor; stays null after the no-argument
	 * constructor until one of those runs.
	 */
	public Any value[];

	public VariantSeqHolder() {
	}

	public VariantSeqHolder(Any anys[]) {
		this.value = anys;
	}

	public void _read(InputStream inputstream) {
		this.value = VariantSeqHelper.read(inputstream);
	}

	public void _write(OutputStream outputstream) {
		VariantSeqHelper.write(outputstream, this.value);
	}

	public TypeCode _type() {
		return VariantSeqHelper.type();
	}
}
