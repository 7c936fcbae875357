/*
 * Holds one VPMType for out or inout parameters and Any insertion. _read replaces the field with
 * the shared constant from VPMTypeHelper.read, _write sends its ordinal as a long, and _type
 * returns the helper's enum code.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VPMTypeHolder
    implements Streamable
{

    public VPMTypeHolder()
    {
    }

    public VPMTypeHolder(VPMType initial)
    {
        value = initial;
    }

    public void _read(InputStream istream)
    {
        value = VPMTypeHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        VPMTypeHelper.write(ostream, value);
    }

    public TypeCode _type()
    {
        return VPMTypeHelper.type();
    }

    public VPMType value;
}
