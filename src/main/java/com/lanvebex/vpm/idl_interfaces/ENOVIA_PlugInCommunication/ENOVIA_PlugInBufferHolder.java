/*
 * Streamable wrapper that lets an ENOVIA_PlugInBuffer travel as an out or inout parameter or
 * inside an Any. All encoding is passed to ENOVIA_PlugInBufferHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public final class ENOVIA_PlugInBufferHolder
    implements org.omg.CORBA.portable.Streamable
{
   public ENOVIA_PlugInBuffer  value;

   public ENOVIA_PlugInBufferHolder ()
   {
      super();
      // Unlike the array holders, the default constructor starts with an empty buffer object whose
      // fields are all null.
      value = new ENOVIA_PlugInBuffer();
   }

   public ENOVIA_PlugInBufferHolder (ENOVIA_PlugInBuffer initialValue)
   {
      value = initialValue;
   }

   public void _read (org.omg.CORBA.portable.InputStream istream)
   {
      value = ENOVIA_PlugInBufferHelper.read(istream);
   }

   public void _write (org.omg.CORBA.portable.OutputStream ostream)
   {
      ENOVIA_PlugInBufferHelper.write(ostream,value);
   }

   public org.omg.CORBA.TypeCode _type ()
   {
      return ENOVIA_PlugInBufferHelper.type();
   }

}
