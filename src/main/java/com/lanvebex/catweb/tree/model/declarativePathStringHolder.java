/*
 * Streamable wrapper that lets a declarativePathString act as an Any payload or out parameter,
 * delegating to declarativePathStringHelper. The default constructor starts with an empty struct
 * whose fields are null.
 */
package com.lanvebex.catweb.tree.model;

public final class declarativePathStringHolder implements
		org.omg.CORBA.portable.Streamable {
	public declarativePathString value;

	public declarativePathStringHolder() {
		this.value = new declarativePathString();
	}

	public declarativePathStringHolder(declarativePathString initialValue) {
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream i) {
		value = declarativePathStringHelper.read(i);
	}

	public void _write(org.omg.CORBA.portable.OutputStream o) {
		declarativePathStringHelper.write(o, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return declarativePathStringHelper.type();
	}
}
