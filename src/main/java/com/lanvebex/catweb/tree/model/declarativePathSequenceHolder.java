/*
 * Holds a declarativePath array as a Streamable and delegates to declarativePathSequenceHelper.
 * The no-argument constructor leaves value null, so value must be set or read before calling
 * _write.
 */
package com.lanvebex.catweb.tree.model;

public final class declarativePathSequenceHolder implements
		org.omg.CORBA.portable.Streamable {
	public declarativePath[] value;

	public declarativePathSequenceHolder() {
	}

	public declarativePathSequenceHolder(declarativePath[] initialValue) {
		value = initialValue;
	}

	public void _read(org.omg.CORBA.portable.InputStream i) {
		value = declarativePathSequenceHelper.read(i);
	}

	public void _write(org.omg.CORBA.portable.OutputStream o) {
		declarativePathSequenceHelper.write(o, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return declarativePathSequenceHelper.type();
	}
}
