/*
 * Holds a RepData for out and inout parameters and for Any insertion. Its marshalling and its type
 * code come from RepDataHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RepDataHolder implements Streamable
{
    public RepData value;
    public RepDataHolder()
    {
        // The no-argument constructor starts with an empty RepData rather than null, so a caller
        // can set its fields at once.
        value = new RepData();
    }

    public RepDataHolder(RepData repdata)
    {
        value = repdata;
    }

    public void _read(InputStream inputstream)
    {
        value = RepDataHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        RepDataHelper.write(outputstream, value);
    }

    public TypeCode _type()
    {
        return RepDataHelper.type();
    }
}
