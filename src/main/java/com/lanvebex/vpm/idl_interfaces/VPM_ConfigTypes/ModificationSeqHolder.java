/*
 * Streamable wrapper for a Modification array that passes each read, write and type query to
 * ModificationSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ModificationSeqHolder
   implements Streamable
{
   public Modification[] value;

   /**
    * value stays null until assigned or read; calling _write before then throws
    * NullPointerException at value.length in ModificationSeqHelper.write.
    */
   public ModificationSeqHolder()
   {
   }

   public ModificationSeqHolder(Modification[] initial)
   {
      value = initial;
   }

   public void _read( InputStream i )
   {
      value = ModificationSeqHelper.read(i);
   }

   public void _write( OutputStream o )
   {
      ModificationSeqHelper.write(o,value);
   }

   public TypeCode _type()
   {
      return ModificationSeqHelper.type();
   }
}
