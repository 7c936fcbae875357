package com.lanvebex.catweb.link;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for CATPickUrlFactoryIDL values.
 */
public final class CATPickUrlFactoryIDLHolder implements Streamable
{
        /**
         * May be null; a null value is marshalled as a null object reference.
         */
        public CATPickUrlFactoryIDL value;

        public CATPickUrlFactoryIDLHolder()
        {
        }
        
        /**
         * Stores the reference as given; it does not narrow it.
         */
        public CATPickUrlFactoryIDLHolder(CATPickUrlFactoryIDL inputValue)
        {
                value = inputValue;
        }
        
        /**
         *  reads the value from the stream.
         */
        public void _read(org.omg.CORBA.portable.InputStream i)
        {
                value = CATPickUrlFactoryIDLHelper.read(i);
        }
        
        /**
         * writes the value to the stream.
         */
        public void _write(org.omg.CORBA.portable.OutputStream o)
        {
                CATPickUrlFactoryIDLHelper.write(o,value);
        }
        
        /**
         * returns the typecode represented by this Holder.
         */
        public TypeCode _type()
        {
                return CATPickUrlFactoryIDLHelper.type();
        }
        
}
