package com.lanvebex.catweb.link;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder for JeleList values.
 */
public final class JeleListHolder implements Streamable
{
        /**
         * Null until set or read; write() needs it non-null.
         */
        public int[] value;

        public JeleListHolder()
        {
        }
        
        /**
         * Keeps the caller's array as is; it is not copied.
         */
        public JeleListHolder(int[] inputValue)
        {
                value = inputValue;
        }
        
        /**
         *  reads the value from the stream.
         */
        public void _read(org.omg.CORBA.portable.InputStream i)
        {
                // Replaces value with a newly read array.
                value = JeleListHelper.read(i);
        }
        
        /**
         * writes the value to the stream.
         */
        public void _write(org.omg.CORBA.portable.OutputStream o)
        {
                // Throws if value is still null.
                JeleListHelper.write(o,value);
        }
        
        /**
         * returns the typecode represented by this Holder.
         */
        public TypeCode _type()
        {
                return JeleListHelper.type();
        }
}
