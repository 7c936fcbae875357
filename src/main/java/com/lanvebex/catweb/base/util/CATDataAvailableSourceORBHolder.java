/*
 * Holds a CATDataAvailableSourceORB for CORBA out and inout parameters, delegating reading,
 * writing and the type code to CATDataAvailableSourceORBHelper.
 */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATDataAvailableSourceORBHolder implements Streamable {
    /**
     * Stays null after the default constructor until assigned or read.
     */
    public CATDataAvailableSourceORB value;

    public CATDataAvailableSourceORBHolder() {
    }

    public CATDataAvailableSourceORBHolder(CATDataAvailableSourceORB initialValue) {
        value = initialValue;
    }

    /**
     * Overwrites value with the narrowed reference taken from the stream.
     */
    public void _read(InputStream _input) {
        value = CATDataAvailableSourceORBHelper.read(_input);
    }

    public void _write(OutputStream _output) {
        CATDataAvailableSourceORBHelper.write(_output, value);
    }

    public TypeCode _type() {
        return CATDataAvailableSourceORBHelper.type();
    }
}
