/*
 * Streamable wrapper that lets CORBA code read, write and type a DocumentIDL by passing each call
 * to DocumentIDLHelper.
 */
package com.lanvebex.catweb.catlet.model;

public final class DocumentIDLHolder implements org.omg.CORBA.portable.Streamable {

	public DocumentIDL value;

	/**
	 * The new DocumentIDL has null arrays, so _write throws MARSHAL until they are filled.
	 */
	public DocumentIDLHolder() {
		value = new DocumentIDL();
	}

	public DocumentIDLHolder(DocumentIDL initial) {
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream in) {
		value = DocumentIDLHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out) {
		DocumentIDLHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return DocumentIDLHelper.type();
	}
}
