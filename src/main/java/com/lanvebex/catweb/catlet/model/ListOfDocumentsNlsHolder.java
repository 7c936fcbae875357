/*
 * Wraps a DocumentNlsIDL array as a CORBA Streamable, with ListOfDocumentsNlsHelper doing the
 * reading, writing and TypeCode work.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ListOfDocumentsNlsHolder
    implements Streamable
{

    /**
     * value starts as null and has to be assigned before _write, since the helper's write reads
     * its length first.
     */
    public ListOfDocumentsNlsHolder()
    {
    }

    public ListOfDocumentsNlsHolder(DocumentNlsIDL initialValue[])
    {
        value = initialValue;
    }

    public void _read(InputStream _in_strm)
    {
        value = ListOfDocumentsNlsHelper.read(_in_strm);
    }

    public void _write(OutputStream _out_strm)
    {
        ListOfDocumentsNlsHelper.write(_out_strm, value);
    }

    public TypeCode _type()
    {
        return ListOfDocumentsNlsHelper.type();
    }

    public DocumentNlsIDL value[];
}
