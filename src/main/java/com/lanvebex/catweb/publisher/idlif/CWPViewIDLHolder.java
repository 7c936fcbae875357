/*
 * Carries a CWPViewIDL reference for out or inout parameters and hands stream reads, writes and
 * the TypeCode to CWPViewIDLHelper. The no-argument constructor leaves value null until _read or
 * an assignment sets it.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CWPViewIDLHolder implements Streamable
{
    public CWPViewIDL value;

    public CWPViewIDLHolder() {}

    public CWPViewIDLHolder(CWPViewIDL cWPViewIDL)
    {
        value  = cWPViewIDL;
    }

    public void _read(InputStream in)
    {
        value  = CWPViewIDLHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CWPViewIDLHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return CWPViewIDLHelper.type();
    }
}
