/*
 * Wraps an ActionAssociatedDataNLS array for CORBA out and inout parameters and Any values,
 * routing _read, _write and _type through ActionAssociatedDataSeqNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionAssociatedDataSeqNLSHolder implements org.omg.CORBA.portable.Streamable {

    //  Instance variables
    public ActionAssociatedDataNLS[] value;

        //   Constructors

    public ActionAssociatedDataSeqNLSHolder() {
    }

    public ActionAssociatedDataSeqNLSHolder(final ActionAssociatedDataNLS[] initialValue) {
        this.value = initialValue;
    }

        //  Methods

    public void _read(final org.omg.CORBA.portable.InputStream in) {
        this.value = ActionAssociatedDataSeqNLSHelper.read(in);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream out) {
        // The no-argument constructor leaves value null, so it must be assigned or read before
        // this call, because the helper reads value.length first.
        ActionAssociatedDataSeqNLSHelper.write(out,this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ActionAssociatedDataSeqNLSHelper.type();
    }

}
