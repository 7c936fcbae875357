package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Carries a String array as a Streamable, so that a sequence of strings can be an out or inout
 * parameter. It delegates marshalling and its TypeCode to StringSeqHelper.
 */
public final class StringSeqHolder implements Streamable
{
    public String value[];
    public StringSeqHolder()
    {
    }

    public StringSeqHolder(String initialValue[])
    {
        value = initialValue;
    }

    public void _read(InputStream _is)
    {
        // Replaces value with a freshly built array whose length comes from the stream's header.
        value = StringSeqHelper.read(_is);
    }

    public void _write(OutputStream _os)
    {
        // value must be non-null here, since StringSeqHelper.write reads its length.
        StringSeqHelper.write(_os, value);
    }

    public TypeCode _type()
    {
        return StringSeqHelper.type();
    }
}
