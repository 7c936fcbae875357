/*
 * Wraps one BasicEffectivity as a Streamable, delegating reading, writing and the typecode to
 * BasicEffectivityHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class BasicEffectivityHolder implements Streamable {
	public BasicEffectivity value;

	public BasicEffectivityHolder() {
		// The no-arg form starts from a fresh BasicEffectivity, so value is never null before
		// _read replaces it.
		value = new BasicEffectivity();
	}

	public BasicEffectivityHolder(BasicEffectivity _v) {
		value = _v;
	}

	public void _read(InputStream _in) {
		value = BasicEffectivityHelper.read(_in);
	}

	public void _write(OutputStream _out) {
		BasicEffectivityHelper.write(_out, value);
	}

	public TypeCode _type() {
		return BasicEffectivityHelper.type();
	}
}
