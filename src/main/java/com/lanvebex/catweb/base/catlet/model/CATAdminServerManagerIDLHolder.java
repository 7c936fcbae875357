/*
 * Streamable box for a CATAdminServerManagerIDL reference, used for out and inout parameters and
 * Any insertion; reading, writing and the TypeCode all come from CATAdminServerManagerIDLHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATAdminServerManagerIDLHolder
    implements org.omg.CORBA.portable.Streamable
{
     public CATAdminServerManagerIDL value;

     public CATAdminServerManagerIDLHolder()
     {
     }

     public CATAdminServerManagerIDLHolder(CATAdminServerManagerIDL initialValue)
     {
          value = initialValue;
     }

     //
     // read object from stream
     //
     public void _read(org.omg.CORBA.portable.InputStream in)
     {
          // Replaces value with the narrowed reference, so it can become null when the stream
          // holds a nil reference.
          value = CATAdminServerManagerIDLHelper.read(in);
     }


     //
     // write object onto stream
     //
     public void _write(org.omg.CORBA.portable.OutputStream out)
     {
          CATAdminServerManagerIDLHelper.write(out,value);
     }

     //
     // return object typecode
     //
     public org.omg.CORBA.TypeCode _type()
     {
          return CATAdminServerManagerIDLHelper.type();
     }

}
