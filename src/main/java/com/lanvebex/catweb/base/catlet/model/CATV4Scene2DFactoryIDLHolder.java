/*
 * Wraps one factory reference so it can travel as an out or inout argument; _read, _write and
 * _type all delegate to the helper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4Scene2DFactoryIDLHolder implements Streamable {

	public CATV4Scene2DFactoryIDL value;

	public CATV4Scene2DFactoryIDLHolder() {
	}

	public CATV4Scene2DFactoryIDLHolder(CATV4Scene2DFactoryIDL v) {
		value = v;
	}

	public void _read(InputStream i) {
		// The helper narrows what it reads, so a null reference stores null and a reference of
		// another interface throws BAD_PARAM.
		value = CATV4Scene2DFactoryIDLHelper.read(i);
	}

	public void _write(OutputStream o) {
		CATV4Scene2DFactoryIDLHelper.write(o, value);
	}

	public TypeCode _type() {
		return CATV4Scene2DFactoryIDLHelper.type();
	}

}
