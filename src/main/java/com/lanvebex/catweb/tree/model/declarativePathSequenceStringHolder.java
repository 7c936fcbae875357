/*
 * Streamable carrier for a declarativePathString array that routes _read, _write and _type to
 * declarativePathSequenceStringHelper. The default constructor leaves value null until it is
 * assigned or filled by _read.
 */
package com.lanvebex.catweb.tree.model;

public final class declarativePathSequenceStringHolder implements
		org.omg.CORBA.portable.Streamable {
	public declarativePathString[] value;

	public declarativePathSequenceStringHolder() {
	}

	public declarativePathSequenceStringHolder(declarativePathString[] initialValue) {
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream i) {
		value = declarativePathSequenceStringHelper.read(i);
	}

	public void _write(org.omg.CORBA.portable.OutputStream o) {
		declarativePathSequenceStringHelper.write(o, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return declarativePathSequenceStringHelper.type();
	}
}
