/*
 * Lets a CATShowModeORB travel as an out or inout argument by passing reads, writes and TypeCode
 * lookup on to its helper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class CATShowModeORBHolder
        implements Streamable {

    public CATShowModeORB value;

    /**
     * value is null until assigned or read.
     */
    public CATShowModeORBHolder() {
    }
    public CATShowModeORBHolder(CATShowModeORB initialValue) {
        value = initialValue;
    }
    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = CATShowModeORBHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        CATShowModeORBHelper.write(o,value);
    }

    public TypeCode _type() {
        return CATShowModeORBHelper.type();
    }
}
