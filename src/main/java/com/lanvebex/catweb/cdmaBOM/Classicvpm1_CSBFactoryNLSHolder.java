/*
 * Carries one Classicvpm1_CSBFactoryNLS reference so it can be passed as an out or inout argument;
 * reading, writing and the type code are all delegated to the helper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_CSBFactoryNLSHolder implements Streamable {
    /**
     * Stays null after the no-argument constructor until _read runs or the caller assigns it.
     */
    public Classicvpm1_CSBFactoryNLS value;

    public Classicvpm1_CSBFactoryNLSHolder() {
    }

    public Classicvpm1_CSBFactoryNLSHolder(final Classicvpm1_CSBFactoryNLS initial) {
        value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream stream) {
        // Replaces any previous value with the narrowed reference read from the stream.
        value = Classicvpm1_CSBFactoryNLSHelper.read(stream);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream stream) {
        Classicvpm1_CSBFactoryNLSHelper.write(stream, value);
    }

    public TypeCode _type() {
        return Classicvpm1_CSBFactoryNLSHelper.type();
    }
}
