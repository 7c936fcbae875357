/*
 * Holds a CATIAWindowORB reference as an out or inout CORBA argument; reading, writing and its
 * TypeCode all go through CATIAWindowORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIAWindowORBHolder
   implements
   org.omg.CORBA.portable.Streamable
{
   /** Internal CATIAWindowORB value */
   public CATIAWindowORB value;

   public CATIAWindowORBHolder()
      {
   }

   public CATIAWindowORBHolder(CATIAWindowORB value)
      {
      this.value = value;
   }

   public void _read(org.omg.CORBA.portable.InputStream input)
      {
      // The helper narrows the reference it reads, so a reference with a different repository id
      // raises BAD_PARAM.
      value = CATIAWindowORBHelper.read(input);
   }

   public void _write(org.omg.CORBA.portable.OutputStream output)
      {
      CATIAWindowORBHelper.write(output, value);
   }

   public org.omg.CORBA.TypeCode _type()
      {
      return CATIAWindowORBHelper.type();
   }

} // CATIAWindowORBHolder
