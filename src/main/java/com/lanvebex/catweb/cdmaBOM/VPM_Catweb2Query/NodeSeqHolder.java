package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for Node[]. The default value is null.
 */
public final class NodeSeqHolder
    implements Streamable
{
    public Node[] value;

    public NodeSeqHolder()
    {
    }

    public NodeSeqHolder(Node[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = NodeSeqHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        NodeSeqHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return NodeSeqHelper.type();
    }
}
