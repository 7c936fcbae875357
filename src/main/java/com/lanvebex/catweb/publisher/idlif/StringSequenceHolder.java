/*
 * Streamable holder for a String array, letting a string sequence be placed in an Any or used as
 * an out parameter. All stream and TypeCode work is done by StringSequenceHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

// IDL type : StringSequence
//

public final class StringSequenceHolder implements Streamable
{
    public String[] value;

    /**
     * value is left null, so assign it before _write, because write takes its length.
     */
    public StringSequenceHolder()
    {
    }

    public StringSequenceHolder(String[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream istream)
    {
        value= StringSequenceHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        StringSequenceHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return StringSequenceHelper.type();
    }
}
