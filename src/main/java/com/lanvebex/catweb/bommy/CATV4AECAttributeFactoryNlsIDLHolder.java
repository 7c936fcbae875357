package com.lanvebex.catweb.bommy;

/**
 * Holds a CATV4AECAttributeFactoryNlsIDL for use as an out or inout CORBA parameter. value is null
 * unless set, _read replaces it with a reference narrowed by the helper, _write marshals the
 * current value, and _type returns the helper's cached TypeCode.
 */
public final class CATV4AECAttributeFactoryNlsIDLHolder
    implements org.omg.CORBA.portable.Streamable {
    public CATV4AECAttributeFactoryNlsIDL value;
    public CATV4AECAttributeFactoryNlsIDLHolder() {
    }

    public CATV4AECAttributeFactoryNlsIDLHolder(
        CATV4AECAttributeFactoryNlsIDL initial) {
        value = initial;
    }

    public void _read(
        org.omg.CORBA.portable.InputStream s) {
        value = CATV4AECAttributeFactoryNlsIDLHelper.read(s);
    }

    public void _write(
        org.omg.CORBA.portable.OutputStream s) {
        CATV4AECAttributeFactoryNlsIDLHelper.write(s, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return CATV4AECAttributeFactoryNlsIDLHelper.type();
    }
}
