/*
 * Wraps a DocumentIDL as a CORBA Streamable for use in an Any, delegating marshalling and the
 * TypeCode to DocumentIDLHelper; the no-argument constructor starts with an empty DocumentIDL
 * rather than null.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class DocumentIDLHolder implements org.omg.CORBA.portable.Streamable {

    public DocumentIDL value;

    public DocumentIDLHolder() {
        this.value = new DocumentIDL();
    }

    public DocumentIDLHolder(DocumentIDL initial) {
        this.value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        this.value = DocumentIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        DocumentIDLHelper.write(out,this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return DocumentIDLHelper.type();
    }
}
