/*
 * Streamable holder for a CWPTemplateIDL array, so the sequence can be stored in an Any or
 * returned through an out parameter. Every operation is delegated to TemplatesHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

// IDL type : Templates
//

/**
 * Holder for a sequence of CWPTemplateIDL values.
 */
public final class TemplatesHolder implements Streamable
{
    public CWPTemplateIDL[] value;

    /**
     * No default array is created, so value is null until it is assigned or filled by _read.
     */
    public TemplatesHolder()
    {
    }

    public TemplatesHolder(CWPTemplateIDL[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream istream)
    {
        // Assigns the freshly read array, replacing any earlier reference.
        value= TemplatesHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        TemplatesHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return TemplatesHelper.type();
    }
}
