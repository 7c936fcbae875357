/*
 * Streamable holder for one Classicvpm1_ServicesCFactory reference in the public value field.
 * Reading, writing and the type code all go through Classicvpm1_ServicesCFactoryHelper, so this
 * holder and the helper use the same format.
 */
package com.lanvebex.catweb.ctxGraphMgr;

import org.omg.CORBA.portable.Streamable;

public final class Classicvpm1_ServicesCFactoryHolder implements Streamable {
    //------------------------------------------------------------
    // Public Part
    //------------------------------------------------------------

    public Classicvpm1_ServicesCFactory value;

    public Classicvpm1_ServicesCFactoryHolder() {
    }

    public Classicvpm1_ServicesCFactoryHolder(final Classicvpm1_ServicesCFactory initial) {
        value = initial;
    }

    /**
     * Sets value to the narrowed reference from the stream; a null reference gives a null value.
     */
    public void _read(final org.omg.CORBA.portable.InputStream _is) {
        value = Classicvpm1_ServicesCFactoryHelper.read(_is);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream _os) {
        Classicvpm1_ServicesCFactoryHelper.write(_os, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return Classicvpm1_ServicesCFactoryHelper.type();
    }

}
