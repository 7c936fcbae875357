/*
 * Wraps an ActionManagerNLS object reference for CORBA out and inout parameters and Any values,
 * with ActionManagerNLSHelper doing the reading, writing and TypeCode lookup.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionNLS;

public final class ActionManagerNLSHolder implements org.omg.CORBA.portable.Streamable {

    //  Instance variables
    public ActionManagerNLS value;

        //   Constructors

    public ActionManagerNLSHolder() {
    }

    public ActionManagerNLSHolder(final ActionManagerNLS initialValue) {
        this.value = initialValue;
    }

        //  Methods

    public void _read(final org.omg.CORBA.portable.InputStream in) {
        // Replaces value with the narrowed reference from the stream; the no-argument constructor
        // leaves value null until this or an assignment runs.
        this.value = ActionManagerNLSHelper.read(in);
    }

    public void _write(final org.omg.CORBA.portable.OutputStream out) {
        ActionManagerNLSHelper.write(out,this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return ActionManagerNLSHelper.type();
    }

}
