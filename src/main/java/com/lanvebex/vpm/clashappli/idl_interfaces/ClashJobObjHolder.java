/*
 * Streamable wrapper around a single ClashJobObj. ClashJobObjHelper.insert uses it to place a job
 * in an Any; _read, _write and _type all delegate to ClashJobObjHelper.
 */
package com.lanvebex.vpm.clashappli.idl_interfaces;

final public class ClashJobObjHolder
    implements org.omg.CORBA.portable.Streamable
{

    //  Instance variables
    public ClashJobObj value;

    //  Constructors

    /**
      *    Default constructor.
      */
    public ClashJobObjHolder()
    {
         // Starts with an empty job, so value is not null after default construction.
         value=new ClashJobObj();
    }

    /**
      *    Parameterised constructor.
      */
    public ClashJobObjHolder
    (
      ClashJobObj __jobId
    )
    {
        value = __jobId;
    }

    public void _read( org.omg.CORBA.portable.InputStream _istream )
    {
         // Replaces value with a newly read job rather than updating the existing object.
         value= ClashJobObjHelper.read(_istream);
    }

    public void _write( org.omg.CORBA.portable.OutputStream _ostream )
    {
        // Marshals value through ClashJobObjHelper.write, which requires that value is non-null.
        ClashJobObjHelper.write(_ostream, value);
    }

   public org.omg.CORBA.TypeCode _type()
   {
       return  ClashJobObjHelper.type();
   }
}
