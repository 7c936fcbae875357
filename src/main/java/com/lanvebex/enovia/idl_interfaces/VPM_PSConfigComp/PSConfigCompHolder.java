/*
 * Boxes one PSConfigComp reference in a mutable field so it can travel as a CORBA out or inout
 * parameter. Reading, writing and the TypeCode all come from PSConfigCompHelper, so they follow
 * the same narrowing and TypeCode rules.
 */
package com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PSConfigCompHolder implements Streamable {
    /**
     * Public and unchecked; it may be null, and _write passes null to the helper unchanged.
     */
    public PSConfigComp value;

    public PSConfigCompHolder () {
    }

    public PSConfigCompHolder (PSConfigComp initialValue) {
        value = initialValue;
    }

    public void _read (InputStream i) {
        value = PSConfigCompHelper.read(i);
    }

    public void _write (OutputStream o) {
        PSConfigCompHelper.write(o,value);
    }
    public TypeCode _type () {
        return PSConfigCompHelper.type();
    }
}
