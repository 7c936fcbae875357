package com.lanvebex.catweb.bommy;

/**
 * Wraps a CATV4AECAttributeModelIDL so a CORBA call can return one through an out or inout
 * parameter: _read replaces value with a reference narrowed by the helper, _write marshals the
 * current value, and _type returns the helper's cached TypeCode.
 */
public final class CATV4AECAttributeModelIDLHolder
    implements org.omg.CORBA.portable.Streamable {
    /**
     * Public and null by default; after _read it holds whatever the helper narrowed, which may
     * itself be null.
     */
    public CATV4AECAttributeModelIDL value;
    public CATV4AECAttributeModelIDLHolder() {
    }

    public CATV4AECAttributeModelIDLHolder(
        CATV4AECAttributeModelIDL initial) {
        value = initial;
    }

    public void _read(
        org.omg.CORBA.portable.InputStream s) {
        value = CATV4AECAttributeModelIDLHelper.read(s);
    }

    public void _write(
        org.omg.CORBA.portable.OutputStream s) {
        CATV4AECAttributeModelIDLHelper.write(s, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return CATV4AECAttributeModelIDLHelper.type();
    }
}
