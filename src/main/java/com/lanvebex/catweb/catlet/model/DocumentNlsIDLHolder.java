/*
 * Streamable wrapper that moves a DocumentNlsIDL through CORBA streams and Anys by passing each
 * call to DocumentNlsIDLHelper.
 */
package com.lanvebex.catweb.catlet.model;

public final class DocumentNlsIDLHolder implements org.omg.CORBA.portable.Streamable {

	public DocumentNlsIDL value;

	/**
	 * The new DocumentNlsIDL has null arrays, so _write throws MARSHAL until they are set.
	 */
	public DocumentNlsIDLHolder() {
		value = new DocumentNlsIDL();
	}

	public DocumentNlsIDLHolder(DocumentNlsIDL initial) {
		value = initial;
	}

	public void _read(org.omg.CORBA.portable.InputStream in) {
		value = DocumentNlsIDLHelper.read(in);
	}

	public void _write(org.omg.CORBA.portable.OutputStream out) {
		DocumentNlsIDLHelper.write(out, value);
	}

	public org.omg.CORBA.TypeCode _type() {
		return DocumentNlsIDLHelper.type();
	}
}
