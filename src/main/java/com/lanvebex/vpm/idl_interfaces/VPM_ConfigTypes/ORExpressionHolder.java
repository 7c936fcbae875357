/*
 * Streamable wrapper carrying one ORExpression, passing each read, write and type query to
 * ORExpressionHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ORExpressionHolder
   implements Streamable
{
   public ORExpression value;

   public ORExpressionHolder()
   {
      // The default ORExpression has a null array, so it must be filled before _write.
      value = new ORExpression();
   }

   public ORExpressionHolder(ORExpression initial)
   {
      value = initial;
   }

   public void _read( InputStream i )
   {
      value = ORExpressionHelper.read(i);
   }

   public void _write( OutputStream o )
   {
      ORExpressionHelper.write(o,value);
   }

   public TypeCode _type()
   {
      return ORExpressionHelper.type();
   }
}
