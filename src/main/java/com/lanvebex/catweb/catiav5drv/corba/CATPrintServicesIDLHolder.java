/*
 * Wraps a CATPrintServicesIDL reference so it can be passed as an out or inout argument, reading,
 * writing and typing it through CATPrintServicesIDLHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class CATPrintServicesIDLHolder
        implements Streamable {

    public CATPrintServicesIDL value;

    /**
     * Starts with a null value, which _read or the caller fills in.
     */
    public CATPrintServicesIDLHolder() {
    }
    public CATPrintServicesIDLHolder(CATPrintServicesIDL initialValue) {
        value = initialValue;
    }
    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = CATPrintServicesIDLHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        CATPrintServicesIDLHelper.write(o,value);
    }

    public TypeCode _type() {
        return CATPrintServicesIDLHelper.type();
    }
}
