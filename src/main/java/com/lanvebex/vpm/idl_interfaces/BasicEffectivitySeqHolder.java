/*
 * Streamable wrapper for BasicEffectivity arrays, handing _read, _write and _type to
 * BasicEffectivitySeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class BasicEffectivitySeqHolder implements Streamable {
	public BasicEffectivity value[];

	/**
	 * value stays null until assigned or filled by _read; calling _write first fails when the
	 * helper reads the array length.
	 */
	public BasicEffectivitySeqHolder() {
	}

	public BasicEffectivitySeqHolder(BasicEffectivity _v[]) {
		value = _v;
	}

	public void _read(InputStream _in) {
		value = BasicEffectivitySeqHelper.read(_in);
	}

	public void _write(OutputStream _out) {
		BasicEffectivitySeqHelper.write(_out, value);
	}

	public TypeCode _type() {
		return BasicEffectivitySeqHelper.type();
	}
}
