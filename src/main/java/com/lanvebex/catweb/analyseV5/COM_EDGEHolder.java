/*
 * Holds one COM_EDGE for an Any or an out parameter, and passes reading, writing and the TypeCode
 * lookup to COM_EDGEHelper.
 */
package com.lanvebex.catweb.analyseV5;

public final class COM_EDGEHolder implements org.omg.CORBA.portable.Streamable {

    public com.lanvebex.catweb.analyseV5.COM_EDGE value;

    public COM_EDGEHolder() {
        // Starts from a new COM_EDGE rather than null; _read later replaces this object with a new
        // one instead of filling it in.
        value = new COM_EDGE();
    }

    public COM_EDGEHolder(COM_EDGE initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = com.lanvebex.catweb.analyseV5.COM_EDGEHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        com.lanvebex.catweb.analyseV5.COM_EDGEHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return com.lanvebex.catweb.analyseV5.COM_EDGEHelper.type();
    }

}
