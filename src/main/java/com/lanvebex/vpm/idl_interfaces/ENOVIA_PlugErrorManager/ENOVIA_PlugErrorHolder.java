/*
 * Streamable wrapper carrying one ENOVIA_PlugError, with every operation handed to
 * ENOVIA_PlugErrorHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager;

public final class ENOVIA_PlugErrorHolder
        implements org.omg.CORBA.portable.Streamable {

    public ENOVIA_PlugError value;

    /**
     * Starts with an empty record, so value is non-null until it is replaced.
     */
    public ENOVIA_PlugErrorHolder() {
        value = new ENOVIA_PlugError();
    }

    public ENOVIA_PlugErrorHolder(ENOVIA_PlugError initialValue) {
        value = initialValue;
    }

    /**
     * Replaces value with a new record rather than filling in the existing one.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = ENOVIA_PlugErrorHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        ENOVIA_PlugErrorHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ENOVIA_PlugErrorHelper.type();
    }
}
