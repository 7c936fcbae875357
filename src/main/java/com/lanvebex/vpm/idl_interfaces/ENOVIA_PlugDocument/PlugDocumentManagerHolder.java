/*
 * Holds a PlugDocumentManager reference for out and inout parameters and for Any insertion. _read,
 * _write and _type all forward to PlugDocumentManagerHelper, so _read can leave value null when a
 * nil reference arrives.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugDocument;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class PlugDocumentManagerHolder implements Streamable
{
    public PlugDocumentManager value;
    public PlugDocumentManagerHolder()
    {
    }

    public PlugDocumentManagerHolder(PlugDocumentManager plugdocumentmanager)
    {
        value = plugdocumentmanager;
    }

    public void _read(InputStream inputstream)
    {
        value = PlugDocumentManagerHelper.read(inputstream);
    }

    public void _write(OutputStream outputstream)
    {
        PlugDocumentManagerHelper.write(outputstream, value);
    }

    public TypeCode _type()
    {
        return PlugDocumentManagerHelper.type();
    }
}
