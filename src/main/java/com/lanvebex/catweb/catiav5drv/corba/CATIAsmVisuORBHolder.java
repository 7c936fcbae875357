/*
 * Holds a CATIAsmVisuORB reference for out and inout CORBA arguments, with marshalling and
 * TypeCode lookup delegated to CATIAsmVisuORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public final class CATIAsmVisuORBHolder
   implements
   org.omg.CORBA.portable.Streamable
{
   /** Internal CATIAsmVisuORB value */
   public CATIAsmVisuORB value;

   public CATIAsmVisuORBHolder()
      {
   }

   public CATIAsmVisuORBHolder(CATIAsmVisuORB value)
      {
      this.value = value;
   }

   public void _read(org.omg.CORBA.portable.InputStream input)
      {
      value = CATIAsmVisuORBHelper.read(input);
   }

   public void _write(org.omg.CORBA.portable.OutputStream output)
      {
      CATIAsmVisuORBHelper.write(output, value);
   }

   public org.omg.CORBA.TypeCode _type()
      {
      // The helper builds this TypeCode once and caches it in a static field.
      return CATIAsmVisuORBHelper.type();
   }

} // CATIAsmVisuORBHolder
