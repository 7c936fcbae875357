/*
 * Carries one CATClashIDL reference as a Streamable for out and inout parameters, delegating
 * reading, writing and the TypeCode to CATClashIDLHelper, so a read reference is narrowed.
 */
package com.lanvebex.catweb.clash;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATClashIDLHolder implements Streamable {

	public CATClashIDL value;

	/**
	 * value stays null until assigned or read.
	 */
	public CATClashIDLHolder() {
	}

	public CATClashIDLHolder(final CATClashIDL initial) {
		value = initial;
	}

	public void _read(final InputStream i) {
		value = CATClashIDLHelper.read(i);
	}

	public void _write(final OutputStream o) {
		CATClashIDLHelper.write(o, value);
	}

	public TypeCode _type() {
		return CATClashIDLHelper.type();
	}

}
