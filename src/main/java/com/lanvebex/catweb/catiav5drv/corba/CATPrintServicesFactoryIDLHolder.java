/*
 * Carries a CATPrintServicesFactoryIDL reference as an out or inout argument, passing streaming
 * and TypeCode lookup on to the helper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class CATPrintServicesFactoryIDLHolder
        implements Streamable {

    public CATPrintServicesFactoryIDL value;

    /**
     * value stays null until it is assigned or filled by _read.
     */
    public CATPrintServicesFactoryIDLHolder() {
    }
    public CATPrintServicesFactoryIDLHolder(CATPrintServicesFactoryIDL initialValue) {
        value = initialValue;
    }
    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = CATPrintServicesFactoryIDLHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        CATPrintServicesFactoryIDLHelper.write(o,value);
    }

    public TypeCode _type() {
        return CATPrintServicesFactoryIDLHelper.type();
    }
}
