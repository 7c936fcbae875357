/*
 * Streamable wrapper around an array of ClashJobObj that delegates to ClashJobObjSeqHelper.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

final public class ClashJobObjSeqHolder
    implements org.omg.CORBA.portable.Streamable
{

    //  Instance variables
    public ClashJobObj[] value;

    //  Constructors

    /**
      *    Default constructor.
      */
    public ClashJobObjSeqHolder()
    {
    }

    /**
      *    Parameterised constructor.
      */
    public ClashJobObjSeqHolder
    (
      ClashJobObj[] __jobIdSeq
    )
    {
        // Keeps the caller's array itself, without copying it.
        value = __jobIdSeq;
    }

    public void _read( org.omg.CORBA.portable.InputStream _istream )
    {
         value= ClashJobObjSeqHelper.read(_istream);
    }

    public void _write( org.omg.CORBA.portable.OutputStream _ostream )
    {
        // value must be set before writing, since the default constructor leaves it null and the
        // helper reads its length.
        ClashJobObjSeqHelper.write(_ostream, value);
    }

   public org.omg.CORBA.TypeCode _type()
   {
       return  ClashJobObjSeqHelper.type();
   }
}
