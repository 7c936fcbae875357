/*
 * Carries a VPM_IClashJobManager reference as a CORBA Streamable for Any values and out or inout
 * parameters. Marshalling and the TypeCode delegate to VPM_IClashJobManagerHelper.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

import org.omg.CORBA.TypeCode;

final public class VPM_IClashJobManagerHolder implements org.omg.CORBA.portable.Streamable
{
    public VPM_IClashJobManager value;

    /**
     * value stays null until it is assigned or filled by _read.
     */
    public VPM_IClashJobManagerHolder()
    {}

    public VPM_IClashJobManagerHolder(VPM_IClashJobManager obj)
    { value = obj; }

    public void _read(org.omg.CORBA.portable.InputStream in)
    { value = VPM_IClashJobManagerHelper.read(in); }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    { VPM_IClashJobManagerHelper.write(out, value); }

    public TypeCode _type()
    { return VPM_IClashJobManagerHelper.type(); }
}
