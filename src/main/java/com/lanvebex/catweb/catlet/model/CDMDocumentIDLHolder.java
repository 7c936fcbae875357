/*
 * Wraps a CDMDocumentIDL as a Streamable so it can go into an Any, handing reading, writing and
 * the typecode to CDMDocumentIDLHelper.
 */
package com.lanvebex.catweb.catlet.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CDMDocumentIDLHolder
    implements Streamable
{

    public CDMDocumentIDL value;

    public CDMDocumentIDLHolder()
    {
        // Starts with an empty struct whose fields are all null, rather than with a null value.
        value = new CDMDocumentIDL();
    }

    public CDMDocumentIDLHolder(CDMDocumentIDL initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream i)
    {
        value = CDMDocumentIDLHelper.read(i);
    }

    public void _write(OutputStream o)
    {
        CDMDocumentIDLHelper.write(o, value);
    }

    public TypeCode _type()
    {
        return CDMDocumentIDLHelper.type();
    }

}
