/*
 * Carries a CATWebPubModelFactoryIDL reference through Streamable CORBA APIs. Reading and writing
 * go through CATWebPubModelFactoryIDLHelper, so a reference read from a stream is narrowed.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATWebPubModelFactoryIDLHolder implements Streamable {
   public CATWebPubModelFactoryIDL value;

   /**
    * Leaves value null, which _write hands straight to write_Object.
    */
   public CATWebPubModelFactoryIDLHolder() {
   }
   public CATWebPubModelFactoryIDLHolder(CATWebPubModelFactoryIDL v) {
      value = v;
   }


   public void _read(InputStream i) {
      value = CATWebPubModelFactoryIDLHelper.read(i);
   }

   public void _write(OutputStream o) {
      CATWebPubModelFactoryIDLHelper.write(o,value);
   }

   public TypeCode _type() {
        return CATWebPubModelFactoryIDLHelper.type();
   }

}
