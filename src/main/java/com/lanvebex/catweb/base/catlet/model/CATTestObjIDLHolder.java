/*
 * Mutable container for one CATTestObjIDL reference, used by the helper's insert to put the
 * reference into an Any. Streaming and the type code are delegated to CATTestObjIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATTestObjIDLHolder implements Streamable
{
    public CATTestObjIDL value;
    
    public CATTestObjIDLHolder()
    {
    }

    public CATTestObjIDLHolder(CATTestObjIDL initialVal)
    {
        value = initialVal;
    }

    public void _read(InputStream in)
    {
        value = CATTestObjIDLHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        CATTestObjIDLHelper.write(out,value);
    }

    public TypeCode _type()
    {
        return CATTestObjIDLHelper.type();
    }
}
