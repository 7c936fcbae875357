/*
 * Wraps a declarativePath as a Streamable so it can travel in an Any or serve as an out parameter.
 * Reading, writing and the TypeCode all delegate to declarativePathHelper.
 */
package com.lanvebex.catweb.tree.model;

public final class declarativePathHolder implements
		org.omg.CORBA.portable.Streamable {
	public declarativePath value;

	public declarativePathHolder() {
		this.value = new declarativePath();
	}

	public declarativePathHolder(declarativePath initialValue) {
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream i) {
		value = declarativePathHelper.read(i);
	}

	public void _write(org.omg.CORBA.portable.OutputStream o) {
		declarativePathHelper.write(o, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return declarativePathHelper.type();
	}
}
