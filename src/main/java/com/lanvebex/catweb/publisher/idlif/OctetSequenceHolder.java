/*
 * Streamable wrapper for a byte array, so an octet sequence can be passed in an Any or as an out
 * parameter. Reading, writing and the TypeCode all come from OctetSequenceHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

// IDL type : OctetSequence
//

public final class OctetSequenceHolder implements Streamable
{
    public byte[] value;

    /**
     * value stays null until it is set or read, and a _write before then fails on value.length.
     */
    public OctetSequenceHolder()
    {
    }

    public OctetSequenceHolder(byte[] initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream istream)
    {
        value= OctetSequenceHelper.read(istream);
    }

    public void _write(OutputStream ostream)
    {
        OctetSequenceHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return OctetSequenceHelper.type();
    }
}
