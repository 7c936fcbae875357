/*
 * Streamable holder that lets a DraftIDL travel as an out or inout parameter or inside an Any,
 * delegating reading, writing and typecode to DraftIDLHelper.
 */
package com.lanvebex.catweb.catlet2D.model;

public final class DraftIDLHolder implements org.omg.CORBA.portable.Streamable {

    public DraftIDL value;

    /**
     * The default value is an empty DraftIDL, not null.
     */
    public DraftIDLHolder() {
        this.value = new DraftIDL();
    }

    /**
     * The object is held by reference, not copied.
     */
    public DraftIDLHolder(DraftIDL initial) {
        this.value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        // Replaces value with a newly read DraftIDL instead of filling the existing one.
        this.value = DraftIDLHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        DraftIDLHelper.write(out,this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return DraftIDLHelper.type();
    }
}
