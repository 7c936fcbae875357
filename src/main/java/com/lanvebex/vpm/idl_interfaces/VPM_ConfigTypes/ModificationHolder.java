/*
 * Streamable wrapper that carries one Modification through an Any or an out/inout argument,
 * passing each read, write and type query to ModificationHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ModificationHolder
   implements Streamable
{
   public Modification value;

   public ModificationHolder()
   {
      // Starts with an empty Modification so that value is never null before the first read.
      value = new Modification();
   }

   public ModificationHolder(Modification initial)
   {
      value = initial;
   }

   public void _read( InputStream i )
   {
      value = ModificationHelper.read(i);
   }

   public void _write( OutputStream o )
   {
      ModificationHelper.write(o,value);
   }

   public TypeCode _type()
   {
      return ModificationHelper.type();
   }
}
