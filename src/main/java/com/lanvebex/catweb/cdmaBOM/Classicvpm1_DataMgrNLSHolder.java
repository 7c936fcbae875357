/*
 * Holds one Classicvpm1_DataMgrNLS reference for out and inout arguments, with reading, writing
 * and the type code all delegated to Classicvpm1_DataMgrNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_DataMgrNLSHolder implements Streamable {
    /**
     * Public and mutable; null until set by the caller or by _read.
     */
    public Classicvpm1_DataMgrNLS value;

    public Classicvpm1_DataMgrNLSHolder() {
    }

    public Classicvpm1_DataMgrNLSHolder(final Classicvpm1_DataMgrNLS initial) {
        value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream stream) {
        // The reference read here has already been narrowed by the helper.
        value = Classicvpm1_DataMgrNLSHelper.read(stream);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream stream) {
        Classicvpm1_DataMgrNLSHelper.write(stream, value);
    }

    public TypeCode _type() {
        return Classicvpm1_DataMgrNLSHelper.type();
    }
}
