package com.lanvebex.catweb.base.catlet.model;

/**
 * Streamable wrapper so a String array can be carried in an Any or passed as an out or inout
 * argument.
 */
public final class ArgumentsHolder
        implements org.omg.CORBA.portable.Streamable
{
        /** The wrapped value */
        public String[] value;

        /** Default holder */
        public ArgumentsHolder() {}
        /** Creates a new holder with a specified value */
        public ArgumentsHolder(String[] s)
        {
                // Stores the caller's array itself, so later changes to that array show through
                // the holder.
                value = s;
        }

        /** Read and unmarshal from the stream */
        public void _read(org.omg.CORBA.portable.InputStream in)
        {
                // Replaces the whole array with a newly read one rather than filling the old one.
                value = ArgumentsHelper.read(in);
        }

        /** Marshal and write onto the stream */
        public void _write(org.omg.CORBA.portable.OutputStream out)
        {
                ArgumentsHelper.write(out, value);
        }

        /** Return a corresponding TypeCode */
        public org.omg.CORBA.TypeCode _type()
        {
                return ArgumentsHelper.type();
        }

}
