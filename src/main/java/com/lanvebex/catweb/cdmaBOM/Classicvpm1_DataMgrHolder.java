/*
 * Wraps a Classicvpm1_DataMgr reference for out and inout parameters, delegating stream reads,
 * stream writes and its type code to Classicvpm1_DataMgrHelper.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_DataMgrHolder implements Streamable {
    /**
     * null until assigned or filled by _read.
     */
    public Classicvpm1_DataMgr value;

    public Classicvpm1_DataMgrHolder() {
    }

    public Classicvpm1_DataMgrHolder(final Classicvpm1_DataMgr initial) {
        value = initial;
    }

    public void _read(final org.omg.CORBA.portable.InputStream stream) {
        value = Classicvpm1_DataMgrHelper.read(stream);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream stream) {
        // Writes whatever value currently holds, including null.
        Classicvpm1_DataMgrHelper.write(stream, value);
    }

    public TypeCode _type() {
        return Classicvpm1_DataMgrHelper.type();
    }
}
