/*
 * Carries a String[][] as a Streamable. _read replaces value with the matrix built by
 * StringMatrixHelper.read, and _write and _type delegate to the same helper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for StringMatrix; value stays null until it is set or read.
 */
public final class StringMatrixHolder implements Streamable {

    public String[][] value;

    public StringMatrixHolder() {
    }

    public StringMatrixHolder(String[][] value) {
        this.value = value;
    }

    public void _read(InputStream is) {
        value = StringMatrixHelper.read(is);
    }

    public void _write(OutputStream os) {
        // A null value is passed on to StringMatrixHelper.write, which throws.
        StringMatrixHelper.write(os, value);
    }

    public TypeCode _type() {
        return StringMatrixHelper.type();
    }
}
