/*
 * Streamable wrapper that carries a VPMServerException through an Any, with marshalling and the
 * TypeCode handed to VPMServerExceptionHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager;

public final class VPMServerExceptionHolder implements org.omg.CORBA.portable.Streamable
{
    public VPMServerException value;

    /**
     * Starts with an exception whose error_stack is null.
     */
    public VPMServerExceptionHolder()
    {
        value = new VPMServerException();
    }

    public VPMServerExceptionHolder(VPMServerException initialValue)
    {
        value = initialValue;
    }

    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = VPMServerExceptionHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        VPMServerExceptionHelper.write(out,value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return VPMServerExceptionHelper.type();
    }
}
