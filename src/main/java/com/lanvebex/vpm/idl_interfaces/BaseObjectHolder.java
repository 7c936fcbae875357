/*
 * Wraps one BaseObject as a Streamable, passing _read, _write and _type straight through to
 * BaseObjectHelper so the value can travel inside an Any or as a holder argument.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class BaseObjectHolder implements Streamable {
	public BaseObject value;

	public BaseObjectHolder() {
		value = new BaseObject();
	}

	public BaseObjectHolder(BaseObject _v) {
		value = _v;
	}

	public void _read(InputStream _in) {
		value = BaseObjectHelper.read(_in);
	}

	public void _write(OutputStream _out) {
		BaseObjectHelper.write(_out, value);
	}

	public TypeCode _type() {
		return BaseObjectHelper.type();
	}
}
