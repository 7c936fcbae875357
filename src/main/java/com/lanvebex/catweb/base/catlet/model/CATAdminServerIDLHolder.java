/*
 * Streamable box for a CATAdminServerIDL reference, so it can travel as an out or inout parameter
 * or inside an Any; all three operations delegate to CATAdminServerIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATAdminServerIDLHolder
    implements org.omg.CORBA.portable.Streamable
{
     public CATAdminServerIDL value;

     public CATAdminServerIDLHolder()
     {
     }

     public CATAdminServerIDLHolder(CATAdminServerIDL initialValue)
     {
          value = initialValue;
     }

     //
     // read object from stream
     //
     public void _read(org.omg.CORBA.portable.InputStream in)
     {
          // Overwrites value with the narrowed reference, which may be null.
          value = CATAdminServerIDLHelper.read(in);
     }


     //
     // write object onto stream
     //
     public void _write(org.omg.CORBA.portable.OutputStream out)
     {
          CATAdminServerIDLHelper.write(out,value);
     }

     //
     // return object typecode
     //
     public org.omg.CORBA.TypeCode _type()
     {
          return CATAdminServerIDLHelper.type();
     }

}
