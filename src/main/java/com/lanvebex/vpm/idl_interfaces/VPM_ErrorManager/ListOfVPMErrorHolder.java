/*
 * Streamable wrapper that lets a VPMError array travel through an Any or an out parameter, handing
 * all marshalling and the TypeCode to ListOfVPMErrorHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

public final class ListOfVPMErrorHolder implements org.omg.CORBA.portable.Streamable
{
    public VPMError[] value;

    /**
     * Leaves value null, so assign it or call _read before _write.
     */
    public ListOfVPMErrorHolder()
    {
    }

    public ListOfVPMErrorHolder(VPMError[] initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ListOfVPMErrorHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ListOfVPMErrorHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListOfVPMErrorHelper.type();
    }
}
