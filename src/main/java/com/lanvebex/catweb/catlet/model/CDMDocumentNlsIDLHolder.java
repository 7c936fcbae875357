/*
 * Wraps a CDMDocumentNlsIDL as a Streamable, with reading, writing and the typecode done by
 * CDMDocumentNlsIDLHelper.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CDMDocumentNlsIDLHolder
    implements Streamable
{

    public CDMDocumentNlsIDL value;

    public CDMDocumentNlsIDLHolder()
    {
        // Starts with an empty record whose fields are all null, instead of with a null value.
        value = new CDMDocumentNlsIDL();
    }

    public CDMDocumentNlsIDLHolder(CDMDocumentNlsIDL initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CDMDocumentNlsIDLHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CDMDocumentNlsIDLHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CDMDocumentNlsIDLHelper.type();
    }

}
