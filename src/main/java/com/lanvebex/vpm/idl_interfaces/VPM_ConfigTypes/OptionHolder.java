/*
 * Streamable wrapper for one Option, passing each read, write and type query to OptionHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class OptionHolder
   implements Streamable
{
   public Option value;

   /**
    * Leaves value null; _write before assignment throws NullPointerException inside
    * OptionHelper.write.
    */
   public OptionHolder()
   {
   }

   public OptionHolder(Option initial)
   {
      value = initial;
   }

   public void _read( InputStream i )
   {
      value = OptionHelper.read(i);
   }

   public void _write( OutputStream o )
   {
      OptionHelper.write(o,value);
   }

   public TypeCode _type()
   {
      return OptionHelper.type();
   }
}
