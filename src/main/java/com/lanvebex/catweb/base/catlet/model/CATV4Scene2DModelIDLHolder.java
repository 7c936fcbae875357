/*
 * Holds one 2D model reference as a CORBA out or inout argument, delegating marshalling and the
 * type code to the helper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATV4Scene2DModelIDLHolder implements Streamable {

	public CATV4Scene2DModelIDL value;

	public CATV4Scene2DModelIDLHolder() {
	}

	public CATV4Scene2DModelIDLHolder(CATV4Scene2DModelIDL v) {
		value = v;
	}

	public void _read(InputStream i) {
		// A null reference on the stream leaves value null, while an object that fails the type
		// check raises BAD_PARAM.
		value = CATV4Scene2DModelIDLHelper.read(i);
	}

	public void _write(OutputStream o) {
		CATV4Scene2DModelIDLHelper.write(o, value);
	}

	public TypeCode _type() {
		return CATV4Scene2DModelIDLHelper.type();
	}

}
