/*
 * Wraps a CATURLNls so it can be filled or sent as an out or inout CORBA parameter: _read
 * overwrites value from a stream, and _write marshals it, both through CATURLNlsHelper, whose
 * cached TypeCode _type() returns.
 */
package com.lanvebex.catweb.bommy;

public final class CATURLNlsHolder
    implements org.omg.CORBA.portable.Streamable {
    public CATURLNls value;
    public CATURLNlsHolder() {
    }

    public CATURLNlsHolder(
        CATURLNls initial) {
        value = initial;
    }

    public void _read(
        org.omg.CORBA.portable.InputStream s) {
        value = CATURLNlsHelper.read(s);
    }

    public void _write(
        org.omg.CORBA.portable.OutputStream s) {
        CATURLNlsHelper.write(s, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return CATURLNlsHelper.type();
    }
}
