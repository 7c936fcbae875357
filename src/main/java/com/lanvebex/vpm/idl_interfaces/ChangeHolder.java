/*
 * Wraps one Change as a Streamable, delegating reading, writing and the typecode to ChangeHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ChangeHolder implements Streamable {
	public Change value;

	public ChangeHolder() {
		// The default Change has null BaseObject members, so it cannot be written until they are
		// set or _read replaces value.
		value = new Change();
	}

	public ChangeHolder(Change _v) {
		value = _v;
	}

	public void _read(InputStream _in) {
		value = ChangeHelper.read(_in);
	}

	public void _write(OutputStream _out) {
		ChangeHelper.write(_out, value);
	}

	public TypeCode _type() {
		return ChangeHelper.type();
	}
}
