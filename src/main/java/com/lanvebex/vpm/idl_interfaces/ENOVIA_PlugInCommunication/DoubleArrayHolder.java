/*
 * Holds a double[] in an out or inout slot for CORBA calls, passing streaming and its TypeCode to
 * DoubleArrayHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public final class DoubleArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
   /**
    * Null after the no-argument constructor; _read replaces it with a newly allocated array rather
    * than filling the old one.
    */
   public double[]  value;

   public DoubleArrayHolder ()
   {
   }

   public DoubleArrayHolder (double[] initialValue)
   {
      value = initialValue;
   }

   public void _read (org.omg.CORBA.portable.InputStream istream)
   {
      value = DoubleArrayHelper.read(istream);
   }

   public void _write (org.omg.CORBA.portable.OutputStream ostream)
   {
      DoubleArrayHelper.write(ostream,value);
   }

   public org.omg.CORBA.TypeCode _type ()
   {
      return DoubleArrayHelper.type();
   }

}
