/*
 * Streamable holder for CWPTemplateIDL, with marshalling and the TypeCode supplied by
 * CWPTemplateIDLHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CWPTemplateIDLHolder
    implements Streamable
{
    public CWPTemplateIDL value;

    public CWPTemplateIDLHolder()
    {
        // Begins with an empty template whose fields are null, rather than with a null value.
        value = new CWPTemplateIDL();
    }

    public CWPTemplateIDLHolder(CWPTemplateIDL initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream stream)
    {
        value = CWPTemplateIDLHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        CWPTemplateIDLHelper.write(stream, value);
    }

    public TypeCode _type()
    {
        return CWPTemplateIDLHelper.type();
    }
}
