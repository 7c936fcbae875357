/*
 * Wraps a FailInCreateView for out or inout use and streams it through FailInCreateViewHelper. The
 * default constructor supplies an empty exception, so value is never null before the first _read,
 * which then installs a freshly read instance.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FailInCreateViewHolder implements Streamable
{
    public FailInCreateView value;

    public FailInCreateViewHolder()
    {
        this.value  = new FailInCreateView();
    }

    public FailInCreateViewHolder(FailInCreateView value)
    {
        this.value  = value;
    }

    public void _read(InputStream in)
    {
        this.value  = FailInCreateViewHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FailInCreateViewHelper.write(out, this.value);
    }

    public TypeCode _type()
    {
        return FailInCreateViewHelper.type();
    }
}
