/*
 * Holds a CATDataAvailableListenerORB so it can travel as a CORBA out or inout parameter, handing
 * marshalling and the type code to CATDataAvailableListenerORBHelper.
 */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATDataAvailableListenerORBHolder implements Streamable {
    /**
     * Null after the no-argument constructor until it is set or read.
     */
    public CATDataAvailableListenerORB value;

    public CATDataAvailableListenerORBHolder() {
    }

    public CATDataAvailableListenerORBHolder(CATDataAvailableListenerORB initialValue) {
        value = initialValue;
    }

    /**
     * Replaces value with the narrowed reference read from the stream.
     */
    public void _read(InputStream _input) {
        value = CATDataAvailableListenerORBHelper.read(_input);
    }

    public void _write(OutputStream _output) {
        CATDataAvailableListenerORBHelper.write(_output, value);
    }

    public TypeCode _type() {
        return CATDataAvailableListenerORBHelper.type();
    }
}
