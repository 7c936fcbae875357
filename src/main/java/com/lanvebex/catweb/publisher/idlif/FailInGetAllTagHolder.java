/*
 * Holds a FailInGetAllTag for streaming through FailInGetAllTagHelper. It starts with an empty
 * exception when default-constructed, so value is usable before _read, which replaces it with a
 * new decoded instance.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FailInGetAllTagHolder implements Streamable
{
    public FailInGetAllTag value;

    public FailInGetAllTagHolder()
    {
        this.value  = new FailInGetAllTag();
    }

    public FailInGetAllTagHolder(FailInGetAllTag value)
    {
        this.value  = value;
    }

    public void _read(InputStream in)
    {
        this.value  = FailInGetAllTagHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FailInGetAllTagHelper.write(out, this.value);
    }

    public TypeCode _type()
    {
        return FailInGetAllTagHelper.type();
    }
}
