package com.lanvebex.catweb.link;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for CATPickUrlIDL values.
 */
public final class CATPickUrlIDLHolder implements Streamable
{
        /**
         * May be null; a null value is marshalled as a null object reference.
         */
        public CATPickUrlIDL value;

        public CATPickUrlIDLHolder()
        {
        }
        
        /**
         * Stores the reference as given; it does not narrow it.
         */
        public CATPickUrlIDLHolder(CATPickUrlIDL inputValue)
        {
                value = inputValue;
        }
        
        /**
         *  reads the value from the stream.
         */
        public void _read(org.omg.CORBA.portable.InputStream i)
        {
                value = CATPickUrlIDLHelper.read(i);
        }
        
        /**
         * writes the value to the stream.
         */
        public void _write(org.omg.CORBA.portable.OutputStream o)
        {
                CATPickUrlIDLHelper.write(o,value);
        }
        
        /**
         * returns the typecode represented by this Holder.
         */
        public TypeCode _type()
        {
                return CATPickUrlIDLHelper.type();
        }
        
}
