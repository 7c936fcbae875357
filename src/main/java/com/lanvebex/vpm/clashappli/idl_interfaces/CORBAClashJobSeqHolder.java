/*
 * Streamable wrapper around an array of CORBAClashJob, delegating reading, writing and type lookup
 * to CORBAClashJobSeqHelper.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

final public class CORBAClashJobSeqHolder
    implements org.omg.CORBA.portable.Streamable
{

    //  Instance variables
    public CORBAClashJob[] value;

    //  Constructors

    /**
      *    Default constructor.
      */
    public CORBAClashJobSeqHolder()
    {
    }

    /**
      *    Parameterised constructor.
      */
    public CORBAClashJobSeqHolder
    (
      CORBAClashJob[] __jobIdSeq
    )
    {
        // Keeps the caller's array itself, so changes made to either are seen by both.
        value = __jobIdSeq;
    }

    public void _read( org.omg.CORBA.portable.InputStream _istream )
    {
         // Replaces value with a newly allocated array read from the stream.
         value= CORBAClashJobSeqHelper.read(_istream);
    }

    public void _write( org.omg.CORBA.portable.OutputStream _ostream )
    {
        // The default constructor leaves value null, so it must be set before writing; the helper
        // reads value.length.
        CORBAClashJobSeqHelper.write(_ostream, value);
    }

   public org.omg.CORBA.TypeCode _type()
   {
       // Returns the cached sequence TypeCode shared with CORBAClashJobSeqHelper.
       return  CORBAClashJobSeqHelper.type();
   }
}
