/*
 * Holds an NlsString array for CORBA out and inout parameters, with NLSStringSeqHelper doing the
 * marshalling and supplying the type code.
 */
package com.lanvebex.catweb.base.util;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NLSStringSeqHolder implements Streamable {
    /**
     * Null after the default constructor until set or read.
     */
    public NlsString[] value;

    public NLSStringSeqHolder() {
    }

    public NLSStringSeqHolder(NlsString[] initialValue) {
        value = initialValue;
    }

    public void _read(InputStream _input) {
        value = NLSStringSeqHelper.read(_input);
    }

    public void _write(OutputStream _output) {
        NLSStringSeqHelper.write(_output, value);
    }

    public TypeCode _type() {
        return NLSStringSeqHelper.type();
    }
}
