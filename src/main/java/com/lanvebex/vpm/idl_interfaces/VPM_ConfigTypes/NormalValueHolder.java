/*
 * Streamable wrapper carrying one NormalValue through an Any or an out/inout argument, passing
 * each read, write and type query to NormalValueHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NormalValueHolder
   implements Streamable
{
   public NormalValue value;

   public NormalValueHolder()
   {
      // Starts with a NormalValue whose three fields are null, so _write before any assignment
      // fails in the union helpers.
      value = new NormalValue();
   }

   public NormalValueHolder(NormalValue initial)
   {
      value = initial;
   }

   public void _read( InputStream i )
   {
      value = NormalValueHelper.read(i);
   }

   public void _write( OutputStream o )
   {
      NormalValueHelper.write(o,value);
   }

   public TypeCode _type()
   {
      return NormalValueHelper.type();
   }
}
