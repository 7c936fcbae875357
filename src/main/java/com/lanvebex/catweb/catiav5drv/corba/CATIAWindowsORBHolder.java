/*
 * Holds a CATIAWindowsORB reference for use as an out or inout CORBA argument, delegating
 * marshalling and its TypeCode to CATIAWindowsORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIAWindowsORBHolder
   implements
   org.omg.CORBA.portable.Streamable
{
   /** Internal CATIAWindowsORB value */
   public CATIAWindowsORB value;

   public CATIAWindowsORBHolder()
      {
   }

   public CATIAWindowsORBHolder(CATIAWindowsORB value)
      {
      this.value = value;
   }

   public void _read(org.omg.CORBA.portable.InputStream input)
      {
      value = CATIAWindowsORBHelper.read(input);
   }

   public void _write(org.omg.CORBA.portable.OutputStream output)
      {
      // A null value is written as a null object reference rather than failing.
      CATIAWindowsORBHelper.write(output, value);
   }

   public org.omg.CORBA.TypeCode _type()
      {
      return CATIAWindowsORBHelper.type();
   }

} // CATIAWindowsORBHolder
