/*
 * Streamable holder carrying a CATIAMeasureV5ORB reference for out and inout parameters; reading
 * and writing delegate to CATIAMeasureV5ORBHelper.
 */
package com.lanvebex.catweb.measureV5;

public final class CATIAMeasureV5ORBHolder implements org.omg.CORBA.portable.Streamable
{
   public CATIAMeasureV5ORB value;
   /**
    * Leaves value null until it is set or read.
    */
   public CATIAMeasureV5ORBHolder() {}
   public CATIAMeasureV5ORBHolder(CATIAMeasureV5ORB
value)
   { this.value = value; }
   public void _read(org.omg.CORBA.portable.InputStream in)
   {
      value = CATIAMeasureV5ORBHelper.read(in);
   }
   public void _write(org.omg.CORBA.portable.OutputStream out)
   {
      CATIAMeasureV5ORBHelper.write(out, value);
   }
   public org.omg.CORBA.TypeCode _type()
   { return CATIAMeasureV5ORBHelper.type(); }
}
