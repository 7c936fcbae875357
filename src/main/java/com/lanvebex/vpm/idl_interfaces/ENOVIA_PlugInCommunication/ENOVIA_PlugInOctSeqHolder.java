/*
 * Streamable wrapper for one ENOVIA_PlugInOctSeq that passes reads, writes and its TypeCode to
 * ENOVIA_PlugInOctSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public final class ENOVIA_PlugInOctSeqHolder
    implements org.omg.CORBA.portable.Streamable
{
   public ENOVIA_PlugInOctSeq  value;

   public ENOVIA_PlugInOctSeqHolder ()
   {
      super();
      // Starts with an empty wrapper whose octetValues is null, so code reading value before _read
      // gets an object, not null.
      value = new ENOVIA_PlugInOctSeq();
   }

   public ENOVIA_PlugInOctSeqHolder (ENOVIA_PlugInOctSeq initialValue)
   {
      value = initialValue;
   }

   public void _read (org.omg.CORBA.portable.InputStream istream)
   {
      value = ENOVIA_PlugInOctSeqHelper.read(istream);
   }

   public void _write (org.omg.CORBA.portable.OutputStream ostream)
   {
      ENOVIA_PlugInOctSeqHelper.write(ostream,value);
   }

   public org.omg.CORBA.TypeCode _type ()
   {
      return ENOVIA_PlugInOctSeqHelper.type();
   }

}
