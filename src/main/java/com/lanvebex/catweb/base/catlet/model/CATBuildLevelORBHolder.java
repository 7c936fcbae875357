/*
 * Streamable box for a CATBuildLevelORB reference, used for out and inout parameters and Anys; all
 * three operations delegate to CATBuildLevelORBHelper.
 */
package com.lanvebex.catweb.base.catlet.model;

public final class CATBuildLevelORBHolder
    implements org.omg.CORBA.portable.Streamable
{
     public CATBuildLevelORB value;

     public CATBuildLevelORBHolder()
     {
     }

     public CATBuildLevelORBHolder(CATBuildLevelORB initialValue)
     {
          value = initialValue;
     }

     //
     // read object from stream
     //
     public void _read(org.omg.CORBA.portable.InputStream in)
     {
          // Overwrites value with the narrowed reference, which may be null.
          value = CATBuildLevelORBHelper.read(in);
     }


     //
     // write object onto stream
     //
     public void _write(org.omg.CORBA.portable.OutputStream out)
     {
          CATBuildLevelORBHelper.write(out,value);
     }

     //
     // return object typecode
     //
     public org.omg.CORBA.TypeCode _type()
     {
          return CATBuildLevelORBHelper.type();
     }

}
