/*
 * Mutable Streamable box for a VPM_PeopleOrgQueryFactory reference, used for CORBA out and inout
 * arguments, with all marshalling delegated to VPM_PeopleOrgQueryFactoryHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

public final class VPM_PeopleOrgQueryFactoryHolder implements org.omg.CORBA.portable.Streamable{
    public VPM_PeopleOrgQueryFactory value;

    public VPM_PeopleOrgQueryFactoryHolder() {
    }

    public VPM_PeopleOrgQueryFactoryHolder(VPM_PeopleOrgQueryFactory arg) {
        value = arg;
    }

    /**
     * Replaces value with a narrowed reference, so a null reference on the stream yields null and
     * one of a non-matching type throws BAD_PARAM.
     */
    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = VPM_PeopleOrgQueryFactoryHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        VPM_PeopleOrgQueryFactoryHelper.write(out,value);
    }

    /**
     * Returns the helper's TypeCode, which is built once and then reused.
     */
    public org.omg.CORBA.TypeCode _type() {
        return VPM_PeopleOrgQueryFactoryHelper.type();
    }
}
