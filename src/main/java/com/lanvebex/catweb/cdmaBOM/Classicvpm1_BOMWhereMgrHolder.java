/*
 * Streamable wrapper for a Classicvpm1_BOMWhereMgr reference that hands reading, writing and the
 * TypeCode to Classicvpm1_BOMWhereMgrHelper; value stays null until it is set or read.
 */
package com.lanvebex.catweb.cdmaBOM;

public final class Classicvpm1_BOMWhereMgrHolder implements org.omg.CORBA.portable.Streamable {

    public Classicvpm1_BOMWhereMgr value;

    public Classicvpm1_BOMWhereMgrHolder() {
    }

    public Classicvpm1_BOMWhereMgrHolder(Classicvpm1_BOMWhereMgr initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = Classicvpm1_BOMWhereMgrHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        Classicvpm1_BOMWhereMgrHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return Classicvpm1_BOMWhereMgrHelper.type();
    }
}
