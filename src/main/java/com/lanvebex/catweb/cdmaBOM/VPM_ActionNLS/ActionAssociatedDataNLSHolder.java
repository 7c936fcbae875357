/*
 * Wraps one ActionAssociatedDataNLS so it can be passed as a CORBA out or inout parameter or
 * stored in an Any, with _read, _write and _type all handing the work to
 * ActionAssociatedDataNLSHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionAssociatedDataNLSHolder implements org.omg.CORBA.portable.Streamable {

    //  Instance variables
    public ActionAssociatedDataNLS value;

        //   Constructors

    public ActionAssociatedDataNLSHolder() {
        // The no-argument form starts with a fresh struct rather than null, so value is set from
        // the moment the holder exists.
        this.value = new ActionAssociatedDataNLS();
    }

    public ActionAssociatedDataNLSHolder(final ActionAssociatedDataNLS initialValue) {
        this.value = initialValue;
    }

        //  Methods

    public void _read(final org.omg.CORBA.portable.InputStream in) {
        this.value = ActionAssociatedDataNLSHelper.read(in);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream out) {
        ActionAssociatedDataNLSHelper.write(out,this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ActionAssociatedDataNLSHelper.type();
    }

}
