/*
 * Streamable holder that lets a FailInGetTemplate travel in an Any or as an out parameter. _read,
 * _write and _type all delegate to FailInGetTemplateHelper, so the wire layout is defined in one
 * place.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

// IDL type : FailInGetTemplate
//
// Type FailInGetTemplate is defined as a CORBA exception
//

public final class FailInGetTemplateHolder implements Streamable
{
    public FailInGetTemplate value;

    public FailInGetTemplateHolder()
    {
        // The no-argument form starts with an empty exception rather than null, so value is never
        // null after this constructor.
        value = new FailInGetTemplate();
    }

    public FailInGetTemplateHolder(FailInGetTemplate initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream istream)
    {
        value= FailInGetTemplateHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        FailInGetTemplateHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return FailInGetTemplateHelper.type();
    }
}
