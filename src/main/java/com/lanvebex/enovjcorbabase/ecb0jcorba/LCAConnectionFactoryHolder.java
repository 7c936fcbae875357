package com.lanvebex.enovjcorbabase.ecb0jcorba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * LCAConnectionFactoryHolder.java
 *
 *
 *
 *           IDL interface     :  LCAConnectionFactory
 *           Repository Id     :  IDL:LCAConnectionFactory:1.0
 ***********************************************************************/

 final public class LCAConnectionFactoryHolder
    implements Streamable
{

    /**
     * Public and set directly by _read; may be null.
     */
    public LCAConnectionFactory value;

    public LCAConnectionFactoryHolder()
    {
    }


    public LCAConnectionFactoryHolder(LCAConnectionFactory initialValue)
    {
        value = initialValue;
    }


    public void _read(InputStream in)
    {
        // Narrows as it reads, so a reference of the wrong type raises BAD_PARAM.
        this.value =  LCAConnectionFactoryHelper.read(in);
    }


    public void _write(OutputStream out)
    {
        // Delegates to the helper so holder and helper marshal identically.
        LCAConnectionFactoryHelper.write(out, value);
    }


    public TypeCode _type()
    {
        // Lets an Any learn the interface type code of the held reference.
        return LCAConnectionFactoryHelper.type();
    }
} // Repository Id : IDL:LCAConnectionFactory:1.0
