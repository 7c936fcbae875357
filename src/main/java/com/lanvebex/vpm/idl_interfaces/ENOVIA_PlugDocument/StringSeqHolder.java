package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holds a String array for out and inout parameters and for Any insertion. Its marshalling and its
 * type code come from StringSeqHelper.
 */
public final class StringSeqHolder implements Streamable
{
    public String value[];
    public StringSeqHolder()
    {
    }

    public StringSeqHolder(String strings[])
    {
        value = strings;
    }

    public void _read(InputStream inputstream)
    {
        value = StringSeqHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        StringSeqHelper.write(outputstream, value);
    }

    public TypeCode _type()
    {
        return StringSeqHelper.type();
    }
}
