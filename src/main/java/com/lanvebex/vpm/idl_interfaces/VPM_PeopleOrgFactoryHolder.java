/*
 * Mutable Streamable box for a VPM_PeopleOrgFactory reference, used for CORBA out and inout
 * arguments, with all marshalling delegated to VPM_PeopleOrgFactoryHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class VPM_PeopleOrgFactoryHolder implements org.omg.CORBA.portable.Streamable{
    public VPM_PeopleOrgFactory value;

    public VPM_PeopleOrgFactoryHolder() {
    }

    public VPM_PeopleOrgFactoryHolder(VPM_PeopleOrgFactory arg) {
        value = arg;
    }

    /**
     * Replaces value with a narrowed reference, so a null reference on the stream yields null and
     * one of a non-matching type throws BAD_PARAM.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = VPM_PeopleOrgFactoryHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        VPM_PeopleOrgFactoryHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return VPM_PeopleOrgFactoryHelper.type();
    }
}
