/*
 * Holds a CATIDraftOverlayORB reference for out and inout CORBA arguments, forwarding marshalling
 * and TypeCode lookup to CATIDraftOverlayORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIDraftOverlayORBHolder
   implements
   org.omg.CORBA.portable.Streamable
{
   /** Internal CATIDraftOverlayORB value */
   public CATIDraftOverlayORB value;

   public CATIDraftOverlayORBHolder()
      {
   }

   public CATIDraftOverlayORBHolder(CATIDraftOverlayORB value)
      {
      this.value = value;
   }

   public void _read(org.omg.CORBA.portable.InputStream input)
      {
      // The helper reads a generic object reference and narrows it, wrapping a matching remote
      // reference in a new stub.
      value = CATIDraftOverlayORBHelper.read(input);
   }

   public void _write(org.omg.CORBA.portable.OutputStream output)
      {
      CATIDraftOverlayORBHelper.write(output, value);
   }

   public org.omg.CORBA.TypeCode _type()
      {
      return CATIDraftOverlayORBHelper.type();
   }

} // CATIDraftOverlayORBHolder
