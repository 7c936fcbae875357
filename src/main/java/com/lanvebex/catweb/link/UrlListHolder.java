package com.lanvebex.catweb.link;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for UrlList values.
 */
public final class UrlListHolder implements Streamable
{
        /**
         * Null until set or read; write() needs it non-null.
         */
        public String[] value;

        public UrlListHolder()
        {
        }
        
        /**
         * Keeps the caller's array as is; it is not copied.
         */
        public UrlListHolder(String[] inputValue)
        {
                value = inputValue;
        }
        
        /**
         *  reads the value from the stream.
         */
        public void _read(org.omg.CORBA.portable.InputStream i)
        {
                // Replaces value with a newly read array.
                value = UrlListHelper.read(i);
        }
        
        /**
         * writes the value to the stream.
         */
        public void _write(org.omg.CORBA.portable.OutputStream o)
        {
                // Throws if value is still null.
                UrlListHelper.write(o,value);
        }
        
        /**
         * returns the typecode represented by this Holder.
         */
        public TypeCode _type()
        {
                return UrlListHelper.type();
        }
}
