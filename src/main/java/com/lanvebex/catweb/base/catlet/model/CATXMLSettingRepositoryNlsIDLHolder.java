/*
 * Streamable wrapper that lets a CATXMLSettingRepositoryNlsIDL reference serve as an out or inout
 * parameter or sit inside an Any, delegating reading, writing and the TypeCode to
 * CATXMLSettingRepositoryNlsIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATXMLSettingRepositoryNlsIDLHolder implements org.omg.CORBA.portable.Streamable {
    public CATXMLSettingRepositoryNlsIDL value;

    /**
     * Leaves value null until it is assigned or read.
     */
    public CATXMLSettingRepositoryNlsIDLHolder() {}

    public CATXMLSettingRepositoryNlsIDLHolder(CATXMLSettingRepositoryNlsIDL initial) { value = initial; }

    public void _read(org.omg.CORBA.portable.InputStream __is) {
        value = CATXMLSettingRepositoryNlsIDLHelper.read(__is);
    }

    public void _write(org.omg.CORBA.portable.OutputStream __os) {
        CATXMLSettingRepositoryNlsIDLHelper.write(__os, value);
    }

    public org.omg.CORBA.TypeCode _type() { 
        return CATXMLSettingRepositoryNlsIDLHelper.type();
    }
}
