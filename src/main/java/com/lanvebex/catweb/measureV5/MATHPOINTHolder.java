/*
 * Streamable holder for MATHPOINT whose _read and _write delegate to MATHPOINTHelper, used when a
 * point travels in an Any or as an out parameter.
 */
package com.lanvebex.catweb.measureV5;

public final class MATHPOINTHolder implements org.omg.CORBA.portable.Streamable
{
   public MATHPOINT value;
   public MATHPOINTHolder() {
   	this.value = new MATHPOINT();
   }
   public MATHPOINTHolder(MATHPOINT value)
   { this.value = value; }
   public void _read(org.omg.CORBA.portable.InputStream in)
   {
      value = MATHPOINTHelper.read(in);
   }
   public void _write(org.omg.CORBA.portable.OutputStream out)
   {
      MATHPOINTHelper.write(out, value);
   }
   public org.omg.CORBA.TypeCode _type()
   { return MATHPOINTHelper.type(); }
}
