/*
 * Lets a Classicvpm1_EnvironmentDictionaryFactory reference travel as an out or inout argument.
 * The value field holds the reference, and _read, _write and _type delegate to the matching helper
 * methods.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_EnvironmentDictionaryFactoryHolder implements Streamable {
    /**
     * null after the no-argument constructor until the caller assigns it or _read fills it.
     */
    public Classicvpm1_EnvironmentDictionaryFactory value;

    public Classicvpm1_EnvironmentDictionaryFactoryHolder() {
    }

    public Classicvpm1_EnvironmentDictionaryFactoryHolder(final Classicvpm1_EnvironmentDictionaryFactory initial) {
        value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream stream) {
        // Replaces value with a reference that the helper has narrowed, so a foreign interface
        // raises BAD_PARAM here.
        value = Classicvpm1_EnvironmentDictionaryFactoryHelper.read(stream);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream stream) {
        // Whatever value holds, including null, is written unchanged.
        Classicvpm1_EnvironmentDictionaryFactoryHelper.write(stream, value);
    }

    public TypeCode _type() {
        return Classicvpm1_EnvironmentDictionaryFactoryHelper.type();
    }
}
