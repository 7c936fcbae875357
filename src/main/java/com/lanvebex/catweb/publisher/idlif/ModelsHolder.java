/*
 * Streamable holder for a CWPModelIDL array, so the sequence can sit in an Any or serve as an out
 * parameter. Every operation delegates to ModelsHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

// IDL type : Models
//

/**
 * Holder for a sequence of CWPModelIDL values.
 */
public final class ModelsHolder implements Streamable
{
    public CWPModelIDL[] value;

    /**
     * Leaves value null, so a value must be assigned or read in before _write runs, since write
     * takes value.length.
     */
    public ModelsHolder()
    {
    }

    public ModelsHolder(CWPModelIDL[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream istream)
    {
        value= ModelsHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        ModelsHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return ModelsHelper.type();
    }
}
