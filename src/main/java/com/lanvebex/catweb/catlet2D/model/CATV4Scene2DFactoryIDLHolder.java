/*
 * Streamable holder for a CATV4Scene2DFactoryIDL reference, so the ORB can fill or send it in
 * place, as for out and inout parameters; _read, _write and _type all go through
 * CATV4Scene2DFactoryIDLHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

final public class CATV4Scene2DFactoryIDLHolder implements Streamable {
	public CATV4Scene2DFactoryIDL value;

	public CATV4Scene2DFactoryIDLHolder() {
	}

	public CATV4Scene2DFactoryIDLHolder(CATV4Scene2DFactoryIDL initial) {
		value = initial;
	}

	public void _read(InputStream i) {
		value = CATV4Scene2DFactoryIDLHelper.read(i);
	}

	public void _write(OutputStream o) {
		CATV4Scene2DFactoryIDLHelper.write(o, value);
	}

	public TypeCode _type() {
		return CATV4Scene2DFactoryIDLHelper.type();
	}
}
