/*
 * Streamable wrapper that carries one AssociatedDataInfo for Any insertion and out/inout
 * arguments, handing streaming and TypeCode to AssociatedDataInfoHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_ActionQuery;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AssociatedDataInfoHolder implements Streamable
{
    public AssociatedDataInfo value;

    /**
     * Starts with an empty record rather than null, so value can be used before _read; _read then
     * replaces it with a new instance.
     */
    public AssociatedDataInfoHolder()
    {
        value = new AssociatedDataInfo();
    }

    public AssociatedDataInfoHolder(AssociatedDataInfo that)
    {
        this.value = that;
    }

    public void _read(InputStream _is)
    {
        value = AssociatedDataInfoHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        AssociatedDataInfoHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return AssociatedDataInfoHelper.type();
    }
}
