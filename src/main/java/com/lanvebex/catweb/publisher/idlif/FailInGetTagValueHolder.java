/*
 * Carries a FailInGetTagValue for out or inout parameters and streams it through
 * FailInGetTagValueHelper. The default constructor supplies an empty exception, so value is
 * non-null until _read, which swaps in the instance just decoded.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class FailInGetTagValueHolder implements Streamable
{
    public FailInGetTagValue value;

    public FailInGetTagValueHolder()
    {
        this.value  = new FailInGetTagValue();
    }

    public FailInGetTagValueHolder(FailInGetTagValue value)
    {
        this.value  = value;
    }

    public void _read(InputStream in)
    {
        this.value  = FailInGetTagValueHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        FailInGetTagValueHelper.write(out, this.value);
    }

    public TypeCode _type()
    {
        return FailInGetTagValueHelper.type();
    }
}
