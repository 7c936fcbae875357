/*
 * Wraps a CATSafeArrayORB struct for out or inout passing, streaming and typing it through
 * CATSafeArrayORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class CATSafeArrayORBHolder
        implements Streamable {

    public CATSafeArrayORB value;

    /**
     * Starts from a new struct whose fields are null, not from a null value as the interface
     * holders do.
     */
    public CATSafeArrayORBHolder() {
        this.value = new CATSafeArrayORB();
    }
    public CATSafeArrayORBHolder(CATSafeArrayORB initialValue) {
        value = initialValue;
    }
    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = CATSafeArrayORBHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        CATSafeArrayORBHelper.write(o,value);
    }

    public TypeCode _type() {
        return CATSafeArrayORBHelper.type();
    }
}
