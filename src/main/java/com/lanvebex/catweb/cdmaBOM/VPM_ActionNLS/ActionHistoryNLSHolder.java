/*
 * Wraps one ActionHistoryNLS for CORBA out and inout parameters and Any values, passing _read,
 * _write and _type on to ActionHistoryNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionHistoryNLSHolder implements org.omg.CORBA.portable.Streamable {

    //  Instance variables
    public ActionHistoryNLS value;

        //   Constructors

    public ActionHistoryNLSHolder() {
        // The default holder owns a fresh empty struct, so value is non-null until it is
        // reassigned.
        this.value = new ActionHistoryNLS();
    }

    public ActionHistoryNLSHolder(final ActionHistoryNLS initialValue) {
        this.value = initialValue;
    }

        //  Methods

    public void _read(final org.omg.CORBA.portable.InputStream in) {
        this.value = ActionHistoryNLSHelper.read(in);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream out) {
        ActionHistoryNLSHelper.write(out,this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ActionHistoryNLSHelper.type();
    }

}
