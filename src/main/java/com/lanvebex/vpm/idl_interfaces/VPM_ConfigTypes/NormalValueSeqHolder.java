/*
 * Streamable wrapper for a NormalValue array that passes each read, write and type query to
 * NormalValueSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NormalValueSeqHolder
   implements Streamable
{
   public NormalValue[] value;

   /**
    * Leaves value null, so it must be set or read before _write is called.
    */
   public NormalValueSeqHolder()
   {
   }

   public NormalValueSeqHolder(NormalValue[] initial)
   {
      value = initial;
   }

   public void _read( InputStream i )
   {
      value = NormalValueSeqHelper.read(i);
   }

   public void _write( OutputStream o )
   {
      NormalValueSeqHelper.write(o,value);
   }

   public TypeCode _type()
   {
      return NormalValueSeqHelper.type();
   }
}
