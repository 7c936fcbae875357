/*
 * Streamable holder for an ENOVIA_PlugInOctSeq[] used as an out or inout argument, passing
 * encoding and the TypeCode to OctSeqArrayHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public final class OctSeqArrayHolder
    implements org.omg.CORBA.portable.Streamable
{
   /**
    * Null after the default constructor; only the array reference is held, so changes to its
    * elements are seen by anyone else holding them.
    */
   public ENOVIA_PlugInOctSeq[]  value;

   public OctSeqArrayHolder ()
   {
   }

   public OctSeqArrayHolder (ENOVIA_PlugInOctSeq[] initialValue)
   {
      value = initialValue;
   }

   public void _read (org.omg.CORBA.portable.InputStream istream)
   {
      value = OctSeqArrayHelper.read(istream);
   }

   public void _write (org.omg.CORBA.portable.OutputStream ostream)
   {
      OctSeqArrayHelper.write(ostream,value);
   }

   public org.omg.CORBA.TypeCode _type ()
   {
      return OctSeqArrayHelper.type();
   }

}
