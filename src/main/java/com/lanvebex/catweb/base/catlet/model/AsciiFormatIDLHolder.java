package com.lanvebex.catweb.base.catlet.model;

/**
 * Streamable wrapper so an AsciiFormatIDL can be carried in an Any or passed as an out or inout
 * argument.
 */
public final class AsciiFormatIDLHolder
        implements org.omg.CORBA.portable.Streamable
{
        /** The wrapped value */
        public AsciiFormatIDL value;

        /** Default holder */
        public AsciiFormatIDLHolder() {}
        /** Creates a new holder with a specified value */
        public AsciiFormatIDLHolder(AsciiFormatIDL s)
        {
                // Holds the given constant by reference; null is kept until _write is called.
                value = s;
        }

        /** Read and unmarshal from the stream */
        public void _read(org.omg.CORBA.portable.InputStream in)
        {
                value = AsciiFormatIDLHelper.read(in);
        }

        /** Marshal and write onto the stream */
        public void _write(org.omg.CORBA.portable.OutputStream out)
        {
                // Fails with NullPointerException if value is still null.
                AsciiFormatIDLHelper.write(out, value);
        }

        /** Return a corresponding TypeCode */
        public org.omg.CORBA.TypeCode _type()
        {
                return AsciiFormatIDLHelper.type();
        }
}
