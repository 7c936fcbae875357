/*
 * Carries a RoleSummary array through Any and out-parameter marshalling, with RoleSummarySeqHelper
 * doing the reading, writing and TypeCode.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_PeopleOrg;

/**
* Generated from IDL definition of alias "RoleSummarySeq"
*/

public final class RoleSummarySeqHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null after the no-argument constructor, so it must be set before _write, because
     * RoleSummarySeqHelper.write reads its length.
     */
    public RoleSummary value[] = null;

    public RoleSummarySeqHolder()
    {
    }
    public  RoleSummarySeqHolder(RoleSummary[] o)
    {
        value = o;
    }
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = RoleSummarySeqHelper.read(in);
    }
    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        RoleSummarySeqHelper.write(out,value);
    }
    public org.omg.CORBA.TypeCode _type()
    {
        return RoleSummarySeqHelper.type();
    }
}
