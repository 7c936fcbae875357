/*
 * Streamable wrapper carrying one VPMError, with marshalling and the TypeCode handed to
 * VPMErrorHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

public final class VPMErrorHolder implements org.omg.CORBA.portable.Streamable
{
    public VPMError value;

    /**
     * Starts with an empty VPMError, so value is non-null until it is reassigned.
     */
    public VPMErrorHolder()
    {
        value = new VPMError();
    }

    public VPMErrorHolder(VPMError initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = VPMErrorHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        VPMErrorHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return VPMErrorHelper.type();
    }
}
