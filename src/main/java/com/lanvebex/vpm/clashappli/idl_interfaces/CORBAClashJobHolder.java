/*
 * Streamable wrapper around a single CORBAClashJob. CORBAClashJobHelper.insert uses it to place a
 * job in an Any; _read, _write and _type all delegate to CORBAClashJobHelper.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

final public class CORBAClashJobHolder
    implements org.omg.CORBA.portable.Streamable
{

    //  Instance variables
    public CORBAClashJob value;

    //  Constructors

    /**
      *    Default constructor.
      */
    public CORBAClashJobHolder()
    {
         // Starts with an empty job rather than null, so value is set right after default
         // construction.
         value=new CORBAClashJob();
    }

    /**
      *    Parameterised constructor.
      */
    public CORBAClashJobHolder
    (
      CORBAClashJob __jobId
    )
    {
        // Keeps the caller's job object itself, without copying it.
        value = __jobId;
    }

    public void _read( org.omg.CORBA.portable.InputStream _istream )
    {
         // Replaces value with a newly read job rather than filling in the existing object.
         value= CORBAClashJobHelper.read(_istream);
    }

    public void _write( org.omg.CORBA.portable.OutputStream _ostream )
    {
        // Marshals the current value through CORBAClashJobHelper.write, which requires that value
        // is non-null.
        CORBAClashJobHelper.write(_ostream, value);
    }

   public org.omg.CORBA.TypeCode _type()
   {
       return  CORBAClashJobHelper.type();
   }
}
