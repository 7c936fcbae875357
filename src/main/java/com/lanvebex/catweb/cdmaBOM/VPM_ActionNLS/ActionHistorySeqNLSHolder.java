/*
 * Wraps an ActionHistoryNLS array for CORBA out and inout parameters and Any values, with
 * ActionHistorySeqNLSHelper doing all the encoding.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionHistorySeqNLSHolder implements org.omg.CORBA.portable.Streamable {

    //  Instance variables
    public ActionHistoryNLS[] value;

        //   Constructors

    public ActionHistorySeqNLSHolder() {
    }

    public ActionHistorySeqNLSHolder(final ActionHistoryNLS[] initialValue) {
        this.value = initialValue;
    }

        //  Methods

    public void _read(final org.omg.CORBA.portable.InputStream in) {
        this.value = ActionHistorySeqNLSHelper.read(in);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream out) {
        // value is null after the no-argument constructor, so it must be set or read first,
        // because the helper reads its length.
        ActionHistorySeqNLSHelper.write(out,this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ActionHistorySeqNLSHelper.type();
    }

}
