/*
 * Carries a single RoleSummary through Any and out-parameter marshalling, and leaves reading,
 * writing and the TypeCode to RoleSummaryHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
* Generated from IDL definition of struct "RoleSummary"
*/

public final class RoleSummaryHolder implements org.omg.CORBA.portable.Streamable
{
    public RoleSummary value;
    public RoleSummaryHolder()
    {
        // The no-argument holder starts with an empty struct rather than null; _read later
        // replaces the whole value.
        this.value = new RoleSummary();
    }
    public  RoleSummaryHolder(RoleSummary o)
    {
        this.value = o;
    }
    public void _read(org.omg.CORBA.portable.InputStream _in)
    {
        this.value = RoleSummaryHelper.read(_in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream _out)
    {
        RoleSummaryHelper.write(_out, this.value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return RoleSummaryHelper.type();
    }
}
