/*
 * Carries an NlsString array as an out argument or result, reading and writing it through
 * NLSStringSeqHelper and reporting that helper's TypeCode.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2NLS;

/**
 * Holder for NLSStringSeq values, used for out arguments and results of that type.
 */
public final class NLSStringSeqHolder implements org.omg.CORBA.portable.Streamable {
    public com.lanvebex.catweb.base.util.NlsString[] value;

    /**
     * The empty constructor leaves value null until _read fills it after a reply.
     */
    public NLSStringSeqHolder() {
    }

    public NLSStringSeqHolder(com.lanvebex.catweb.base.util.NlsString[] initial) {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = NLSStringSeqHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        NLSStringSeqHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return NLSStringSeqHelper.type();
    }
}
