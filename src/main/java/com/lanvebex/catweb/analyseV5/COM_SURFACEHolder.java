/*
 * Holds one COM_SURFACE for an Any or an out parameter, and passes reading, writing and the
 * TypeCode lookup to COM_SURFACEHelper.
 */
package com.lanvebex.catweb.analyseV5;

public final class COM_SURFACEHolder implements org.omg.CORBA.portable.Streamable {

    public com.lanvebex.catweb.analyseV5.COM_SURFACE value;

    public COM_SURFACEHolder() {
        // Starts with a new COM_SURFACE rather than null; _read replaces this object with a new
        // one and does not fill it in.
        value = new COM_SURFACE();
    }

    public COM_SURFACEHolder(COM_SURFACE initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = com.lanvebex.catweb.analyseV5.COM_SURFACEHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        com.lanvebex.catweb.analyseV5.COM_SURFACEHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return com.lanvebex.catweb.analyseV5.COM_SURFACEHelper.type();
    }

}
