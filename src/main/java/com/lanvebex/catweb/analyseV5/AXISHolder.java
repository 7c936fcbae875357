/*
 * Wraps one AXIS so it can go into an Any or serve as an out parameter, and passes reading,
 * writing and the TypeCode lookup to AXISHelper.
 */
package com.lanvebex.catweb.analyseV5;

public final class AXISHolder implements org.omg.CORBA.portable.Streamable {

    public AXIS value;

    public AXISHolder() {
        value = new com.lanvebex.catweb.analyseV5.AXIS();
    }

    public AXISHolder(AXIS initialValue) {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = AXISHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        AXISHelper.write(o, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return AXISHelper.type();
    }

}
