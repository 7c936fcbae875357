/*
 * Streamable holder that carries a CATLicenseFactoryIDL reference through CORBA out and inout
 * parameters, delegating reading, writing and its TypeCode to CATLicenseFactoryIDLHelper.
 */
package com.lanvebex.catweb.misc.license;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATLicenseFactoryIDLHolder implements Streamable {

    /**
     * Public so stubs and callers read or replace the reference directly.
     */
    public CATLicenseFactoryIDL value;

    public CATLicenseFactoryIDLHolder() {
    }

    public CATLicenseFactoryIDLHolder(CATLicenseFactoryIDL _value) {
        value = _value;
    }

    public void _read(InputStream inputStream) {
        value = CATLicenseFactoryIDLHelper.read(inputStream);
    }

    public void _write(OutputStream outputStream) {
        CATLicenseFactoryIDLHelper.write(outputStream, value);
    }

    public TypeCode _type() {
        return CATLicenseFactoryIDLHelper.type();
    }

}
