/*
 * Wraps a CATXMLSettingRepositoryIDL reference as a Streamable so it can travel as an out or inout
 * parameter or inside an Any; _read, _write and _type all defer to
 * CATXMLSettingRepositoryIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATXMLSettingRepositoryIDLHolder implements org.omg.CORBA.portable.Streamable {
    public CATXMLSettingRepositoryIDL value;

    /**
     * value stays null until it is set or filled by _read.
     */
    public CATXMLSettingRepositoryIDLHolder() {}

    public CATXMLSettingRepositoryIDLHolder(CATXMLSettingRepositoryIDL initial) { value = initial; }

    public void _read(org.omg.CORBA.portable.InputStream __is) {
        value = CATXMLSettingRepositoryIDLHelper.read(__is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream __os) {
        CATXMLSettingRepositoryIDLHelper.write(__os, value);
    }

    public org.omg.CORBA.TypeCode _type() { 
        return CATXMLSettingRepositoryIDLHelper.type();
    }
}
