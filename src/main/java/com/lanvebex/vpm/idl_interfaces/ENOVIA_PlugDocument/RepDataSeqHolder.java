package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holds a RepData array for out and inout parameters and for Any insertion. Its marshalling and
 * its type code come from RepDataSeqHelper, and value stays null until it is set or read.
 */
public final class RepDataSeqHolder implements Streamable
{
    public RepData value[];
    public RepDataSeqHolder()
    {
    }

    public RepDataSeqHolder(RepData repdatas[])
    {
        value = repdatas;
    }

    public void _read(InputStream inputstream)
    {
        value = RepDataSeqHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        RepDataSeqHelper.write(outputstream, value);
    }

    public TypeCode _type()
    {
        return RepDataSeqHelper.type();
    }
}
