/*
 * Carries a DocumentIDL array as a CORBA Streamable, delegating every stream operation and the
 * TypeCode to ListOfDocumentsHelper.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ListOfDocumentsHolder
    implements Streamable
{

    /**
     * Leaves value null, so value must be set, or filled by _read, before _write is called.
     */
    public ListOfDocumentsHolder()
    {
    }

    public ListOfDocumentsHolder(DocumentIDL initialValue[])
    {
        value = initialValue;
    }

    public void _read(InputStream _in_strm)
    {
        value = ListOfDocumentsHelper.read(_in_strm);
    }

    public void _write(OutputStream _out_strm)
    {
        ListOfDocumentsHelper.write(_out_strm, value);
    }

    public TypeCode _type()
    {
        return ListOfDocumentsHelper.type();
    }

    public DocumentIDL value[];
}
