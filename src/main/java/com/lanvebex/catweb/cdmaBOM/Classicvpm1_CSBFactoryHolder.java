package com.lanvebex.catweb.cdmaBOM;

/**
 * Streamable wrapper for a Classicvpm1_CSBFactory reference, handing _read, _write and _type to
 * Classicvpm1_CSBFactoryHelper; value is null until it is set or read.
 */
public final class Classicvpm1_CSBFactoryHolder implements org.omg.CORBA.portable.Streamable {
    public Classicvpm1_CSBFactory value;

    public Classicvpm1_CSBFactoryHolder() {
    }

    public Classicvpm1_CSBFactoryHolder(Classicvpm1_CSBFactory initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = Classicvpm1_CSBFactoryHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        Classicvpm1_CSBFactoryHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return Classicvpm1_CSBFactoryHelper.type();
    }
}
