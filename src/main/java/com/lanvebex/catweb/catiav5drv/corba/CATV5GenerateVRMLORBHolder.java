/*
 * Holds a CATV5GenerateVRMLORB reference for out or inout parameters, delegating streaming and
 * TypeCode lookup to CATV5GenerateVRMLORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

public final class CATV5GenerateVRMLORBHolder
        implements Streamable {

    public CATV5GenerateVRMLORB value;

    /**
     * Leaves value null until it is set or read from a stream.
     */
    public CATV5GenerateVRMLORBHolder() {
    }
    public CATV5GenerateVRMLORBHolder(CATV5GenerateVRMLORB initialValue) {
        value = initialValue;
    }
    public void _read(org.omg.CORBA.portable.InputStream i) {
        value = CATV5GenerateVRMLORBHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        CATV5GenerateVRMLORBHelper.write(o,value);
    }

    public TypeCode _type() {
        return CATV5GenerateVRMLORBHelper.type();
    }
}
