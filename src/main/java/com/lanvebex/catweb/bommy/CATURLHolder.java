/*
 * Carries a CATURL through CORBA out and inout parameters: value stays null unless a value is
 * given, _read replaces it and _write sends it through CATURLHelper, and _type returns the
 * helper's cached TypeCode.
 */
package com.lanvebex.catweb.bommy;

public final class CATURLHolder
    implements org.omg.CORBA.portable.Streamable {
    public CATURL value;
    public CATURLHolder() {
    }

    public CATURLHolder(
        CATURL initial) {
        value = initial;
    }

    public void _read(
        org.omg.CORBA.portable.InputStream s) {
        value = CATURLHelper.read(s);
    }

    public void _write(
        org.omg.CORBA.portable.OutputStream s) {
        CATURLHelper.write(s, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return CATURLHelper.type();
    }
}
