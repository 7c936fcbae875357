package com.lanvebex.catweb.link;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for CATPickUrlFactoryNlsIDL values.
 */
public final class CATPickUrlFactoryNlsIDLHolder implements Streamable
{
        /**
         * May be null; a null value is marshalled as a null object reference.
         */
        public CATPickUrlFactoryNlsIDL value;

        public CATPickUrlFactoryNlsIDLHolder()
        {
        }
        
        /**
         * Stores the reference as given; it does not narrow it.
         */
        public CATPickUrlFactoryNlsIDLHolder(CATPickUrlFactoryNlsIDL inputValue)
        {
                value = inputValue;
        }
        
        /**
         *  reads the value from the stream.
         */
        public void _read(org.omg.CORBA.portable.InputStream i)
        {
                value = CATPickUrlFactoryNlsIDLHelper.read(i);
        }
        
        /**
         * writes the value to the stream.
         */
        public void _write(org.omg.CORBA.portable.OutputStream o)
        {
                CATPickUrlFactoryNlsIDLHelper.write(o,value);
        }
        
        /**
         * returns the typecode represented by this Holder.
         */
        public TypeCode _type()
        {
                return CATPickUrlFactoryNlsIDLHelper.type();
        }
        
}
