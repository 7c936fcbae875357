/*
 * Mutable Streamable box for a VPM_ConnexionFactory reference, used for CORBA out and inout
 * arguments, with all marshalling delegated to VPM_ConnexionFactoryHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class VPM_ConnexionFactoryHolder implements org.omg.CORBA.portable.Streamable{
    public VPM_ConnexionFactory value;

    public VPM_ConnexionFactoryHolder() {
    }

    public VPM_ConnexionFactoryHolder(VPM_ConnexionFactory arg) {
        value = arg;
    }

    /**
     * Replaces value with a narrowed reference, so a null reference on the stream yields null and
     * one of a non-matching type throws BAD_PARAM.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = VPM_ConnexionFactoryHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        VPM_ConnexionFactoryHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return VPM_ConnexionFactoryHelper.type();
    }
}
