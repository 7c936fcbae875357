/*
 * Holds a byte array as a CORBA Streamable so it can be placed in an Any, delegating reading,
 * writing and the TypeCode to CompressedValueHelper; the no-argument constructor leaves value
 * null.
 */
package com.lanvebex.catweb.base.catlet.model;

/**
* Compressed values en unsigned bytes sequence.
*/

public final class CompressedValueHolder implements org.omg.CORBA.portable.Streamable { 

    public byte[] value;

    public CompressedValueHolder() {}

    public CompressedValueHolder(byte[] val) {
        value = val;
    }

    public void _read(org.omg.CORBA.portable.InputStream in) {
        value = CompressedValueHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out) {
        CompressedValueHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return CompressedValueHelper.type();
    }
}
