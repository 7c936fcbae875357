/*
 * Streamable wrapper for BaseObject arrays, delegating all marshalling and the typecode to
 * BaseObjectSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class BaseObjectSeqHolder implements Streamable {
	public BaseObject value[];

	/**
	 * Leaves value null, so value must be assigned or filled by _read before _write, which reads
	 * its length.
	 */
	public BaseObjectSeqHolder() {
	}

	public BaseObjectSeqHolder(BaseObject _v[]) {
		value = _v;
	}

	public void _read(InputStream _in) {
		value = BaseObjectSeqHelper.read(_in);
	}

	public void _write(OutputStream _out) {
		BaseObjectSeqHelper.write(_out, value);
	}

	public TypeCode _type() {
		return BaseObjectSeqHelper.type();
	}
}
