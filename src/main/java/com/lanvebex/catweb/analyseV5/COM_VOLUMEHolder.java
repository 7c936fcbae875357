/*
 * Holds one COM_VOLUME for an Any or an out parameter, and passes reading, writing and the
 * TypeCode lookup to COM_VOLUMEHelper.
 */
package com.lanvebex.catweb.analyseV5;

public final class COM_VOLUMEHolder implements org.omg.CORBA.portable.Streamable {

    public com.lanvebex.catweb.analyseV5.COM_VOLUME value;

    public COM_VOLUMEHolder() {
        // Starts with a new COM_VOLUME rather than null; _read later replaces this object with a
        // freshly read one instead of filling it in.
        value = new COM_VOLUME();
    }

    public COM_VOLUMEHolder(COM_VOLUME initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = com.lanvebex.catweb.analyseV5.COM_VOLUMEHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        com.lanvebex.catweb.analyseV5.COM_VOLUMEHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return com.lanvebex.catweb.analyseV5.COM_VOLUMEHelper.type();
    }

}
