/*
 * Carries one CATMeasurerIDL reference as a Streamable for out and inout parameters, delegating
 * reading, writing and the TypeCode to CATMeasurerIDLHelper, so a read reference is narrowed.
 */
package com.lanvebex.catweb.clash;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATMeasurerIDLHolder implements Streamable {
	public CATMeasurerIDL value;
	/**
	 * value stays null until assigned or read.
	 */
	public CATMeasurerIDLHolder() {
	}
	public CATMeasurerIDLHolder(final CATMeasurerIDL initial) {
		value = initial;
	}
	public void _read(final InputStream i) {
		value = CATMeasurerIDLHelper.read(i);
	}
	public void _write(final OutputStream o) {
		CATMeasurerIDLHelper.write(o, value);
	}
	public TypeCode _type() {
		return CATMeasurerIDLHelper.type();
	}

}
