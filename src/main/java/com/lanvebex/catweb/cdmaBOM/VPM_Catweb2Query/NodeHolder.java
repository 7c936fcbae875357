/*
 * Streamable holder that carries a single Node through CORBA out and inout parameters or an Any,
 * forwarding all streaming and TypeCode calls to NodeHelper. The no-argument constructor starts
 * with an empty Node whose fields are all null.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NodeHolder
    implements Streamable
{
    public Node value;

    public NodeHolder()
    {
        value = new Node();
    }

    public NodeHolder(Node initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = NodeHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        NodeHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return NodeHelper.type();
    }
}
