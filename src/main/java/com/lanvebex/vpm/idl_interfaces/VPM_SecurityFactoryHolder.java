/*
 * Mutable Streamable box for a VPM_SecurityFactory reference, used for CORBA out and inout
 * arguments, with all marshalling delegated to VPM_SecurityFactoryHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class VPM_SecurityFactoryHolder implements org.omg.CORBA.portable.Streamable{
    public VPM_SecurityFactory value;

    public VPM_SecurityFactoryHolder() {
    }

    public VPM_SecurityFactoryHolder(VPM_SecurityFactory arg) {
        value = arg;
    }

    /**
     * Replaces value with a narrowed reference, so a null reference on the stream yields null and
     * one of a non-matching type throws BAD_PARAM.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = VPM_SecurityFactoryHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        VPM_SecurityFactoryHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return VPM_SecurityFactoryHelper.type();
    }
}
