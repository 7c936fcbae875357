/*
 * Streamable holder for one Classicvpm1_ContextGraphMgr reference in the public value field. Its
 * _read, _write and _type calls all delegate to Classicvpm1_ContextGraphMgrHelper, so the stream
 * format and type code match the helper's.
 */
package com.lanvebex.catweb.ctxGraphMgr;

import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_ContextGraphMgrHolder implements Streamable {
    //------------------------------------------------------------
    // Public Part
    //------------------------------------------------------------

    public Classicvpm1_ContextGraphMgr value;

    public Classicvpm1_ContextGraphMgrHolder() {
    }

    public Classicvpm1_ContextGraphMgrHolder(final Classicvpm1_ContextGraphMgr initial) {
        value = initial;
    }

    /**
     * Replaces value with the narrowed reference read from the stream; a null reference leaves
     * value null.
     */
    public void _read(final org.omg.CORBA.portable.InputStream _is) {
        value = Classicvpm1_ContextGraphMgrHelper.read(_is);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream _os) {
        Classicvpm1_ContextGraphMgrHelper.write(_os, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return Classicvpm1_ContextGraphMgrHelper.type();
    }

}
