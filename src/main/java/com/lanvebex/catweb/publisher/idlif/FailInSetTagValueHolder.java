/*
 * Streamable wrapper that lets a FailInSetTagValue travel inside an Any or as an out parameter.
 * Reading, writing and TypeCode lookup are all delegated to FailInSetTagValueHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

// IDL Exception : FailInSetTagValue
//

public final class FailInSetTagValueHolder implements Streamable
{
    public FailInSetTagValue value;

    public FailInSetTagValueHolder()
    {
        // Starts with an empty exception, so value is non-null until a read or the caller replaces
        // it.
        value = new FailInSetTagValue();
    }

    public FailInSetTagValueHolder(FailInSetTagValue initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream istream)
    {
        // Replaces value with a new instance rather than filling in the existing one.
        value= FailInSetTagValueHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        FailInSetTagValueHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return FailInSetTagValueHelper.type();
    }
}
