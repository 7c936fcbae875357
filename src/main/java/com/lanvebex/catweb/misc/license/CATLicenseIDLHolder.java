/*
 * Streamable holder for a CATLicenseIDL reference in out and inout parameters; _read, _write and
 * _type all delegate to CATLicenseIDLHelper, so narrowing applies on read.
 */
package com.lanvebex.catweb.misc.license;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATLicenseIDLHolder implements Streamable {

    public CATLicenseIDL value;

    public CATLicenseIDLHolder() {
    }

    public CATLicenseIDLHolder(CATLicenseIDL _value) {
        value = _value;
    }

    public void _read(InputStream inputStream) {
        value = CATLicenseIDLHelper.read(inputStream);
    }

    public void _write(OutputStream outputStream) {
        CATLicenseIDLHelper.write(outputStream, value);
    }

    public TypeCode _type() {
        return CATLicenseIDLHelper.type();
    }

}
