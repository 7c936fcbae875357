/*
 * Streamable slot for an int[] passed as an out or inout CORBA argument, with all encoding done by
 * LongArrayHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public final class LongArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
   /**
    * Null until set by the constructor or _read; _read assigns a new array instead of reusing this
    * one.
    */
   public int[]  value;

   public LongArrayHolder ()
   {
   }

   public LongArrayHolder (int[] initialValue)
   {
      value = initialValue;
   }

   public void _read (org.omg.CORBA.portable.InputStream istream)
   {
      value = LongArrayHelper.read(istream);
   }

   public void _write (org.omg.CORBA.portable.OutputStream ostream)
   {
      LongArrayHelper.write(ostream,value);
   }

   public org.omg.CORBA.TypeCode _type ()
   {
      return LongArrayHelper.type();
   }

}
