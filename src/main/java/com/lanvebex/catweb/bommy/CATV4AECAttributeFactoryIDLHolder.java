package com.lanvebex.catweb.bommy;

/**
 * Lets a CATV4AECAttributeFactoryIDL travel as a CORBA out or inout parameter: the public value
 * field starts as the given reference or null, _read overwrites it with a narrowed reference,
 * _write marshals it through the helper, and _type returns the helper's cached TypeCode.
 */
public final class CATV4AECAttributeFactoryIDLHolder
    implements org.omg.CORBA.portable.Streamable {
    public CATV4AECAttributeFactoryIDL value;
    public CATV4AECAttributeFactoryIDLHolder() {
    }

    public CATV4AECAttributeFactoryIDLHolder(
        CATV4AECAttributeFactoryIDL initial) {
        value = initial;
    }

    public void _read(
        org.omg.CORBA.portable.InputStream s) {
        value = CATV4AECAttributeFactoryIDLHelper.read(s);
    }

    public void _write(
        org.omg.CORBA.portable.OutputStream s) {
        CATV4AECAttributeFactoryIDLHelper.write(s, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return CATV4AECAttributeFactoryIDLHelper.type();
    }
}
