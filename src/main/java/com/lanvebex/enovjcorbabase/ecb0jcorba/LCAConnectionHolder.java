package com.lanvebex.enovjcorbabase.ecb0jcorba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * LCAConnectionHolder.java
 *
 *
 *
 *           IDL interface     :  LCAConnection
 *           Repository Id     :  IDL:LCAConnection:1.0
 ***********************************************************************/

 final public class LCAConnectionHolder
    implements Streamable
{

    /**
     * Public and set directly by _read; may be null.
     */
    public LCAConnection value;

    public LCAConnectionHolder()
    {
    }


    public LCAConnectionHolder(LCAConnection initialValue)
    {
        value = initialValue;
    }


    public void _read(InputStream in)
    {
        // Narrows as it reads, so a reference of the wrong type raises BAD_PARAM.
        this.value =  LCAConnectionHelper.read(in);
    }


    public void _write(OutputStream out)
    {
        LCAConnectionHelper.write(out, value);
    }


    public TypeCode _type()
    {
        // Lets an Any learn the interface type code of the held reference.
        return LCAConnectionHelper.type();
    }
} // Repository Id : IDL:LCAConnection:1.0
