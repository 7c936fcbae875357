/*
 * Holds an NlsString for CORBA out and inout parameters, with NlsStringHelper doing the reading,
 * writing and type code.
 */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsStringHolder implements Streamable {
    public NlsString value;

    public NlsStringHolder() {
    	// Unlike the other holders shown, the default constructor starts with an empty NlsString
    	// rather than null.
    	value = new NlsString();
    }

    public NlsStringHolder(NlsString initialValue) {
        value = initialValue;
    }

    public void _read(InputStream _input) {
        value = NlsStringHelper.read(_input);
    }

    public void _write(OutputStream _output) {
        NlsStringHelper.write(_output, value);
    }

    public TypeCode _type() {
        return NlsStringHelper.type();
    }
}
