/*
 * Holds a CATICDMProductORB reference for out and inout CORBA arguments; _read, _write and _type
 * forward to CATICDMProductORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATICDMProductORBHolder
   implements
   org.omg.CORBA.portable.Streamable
{
   /** Internal CATICDMProductORB value */
   public CATICDMProductORB value;

   public CATICDMProductORBHolder()
      {
   }

   public CATICDMProductORBHolder(CATICDMProductORB value)
      {
      this.value = value;
   }

   public void _read(org.omg.CORBA.portable.InputStream input)
      {
      // Reading narrows the reference: a null stays null and a reference with a non-matching id
      // raises BAD_PARAM.
      value = CATICDMProductORBHelper.read(input);
   }

   public void _write(org.omg.CORBA.portable.OutputStream output)
      {
      CATICDMProductORBHelper.write(output, value);
   }

   public org.omg.CORBA.TypeCode _type()
      {
      return CATICDMProductORBHelper.type();
   }

} // CATICDMProductORBHolder
