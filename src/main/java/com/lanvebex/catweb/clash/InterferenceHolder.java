/*
 * Streamable carrier for a short[] that hands all marshalling and its TypeCode to
 * InterferenceHelper; it is the object InterferenceHelper.insert places in an Any.
 */
package com.lanvebex.catweb.clash;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class InterferenceHolder
        implements Streamable
{

        public short value[];

        /**
         * value stays null here, and writing the holder in that state fails when the helper reads
         * value.length.
         */
        public InterferenceHolder()
        {
        }

        public InterferenceHolder(short initial[])
        {
                value = initial;
        }

        public void _read(InputStream i)
        {
                value = InterferenceHelper.read(i);
        }

        public void _write(OutputStream o)
        {
                InterferenceHelper.write(o, value);
        }      
      
      public TypeCode _type()
        {
                return InterferenceHelper.type();
        }
}
