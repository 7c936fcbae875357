/*
 * Carries a CATWebPubModelIDL reference through Streamable CORBA APIs. _read, _write and _type go
 * through CATWebPubModelIDLHelper, so reads are narrowed.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATWebPubModelIDLHolder implements Streamable {
   public CATWebPubModelIDL value;

   /**
    * Leaves value null until it is set or read.
    */
   public CATWebPubModelIDLHolder() {
   }
   public CATWebPubModelIDLHolder(CATWebPubModelIDL v) {
      value = v;
   }


   public void _read(InputStream i) {
      value = CATWebPubModelIDLHelper.read(i);
   }

   public void _write(OutputStream o) {
      CATWebPubModelIDLHelper.write(o,value);
   }

   public TypeCode _type() {
        return CATWebPubModelIDLHelper.type();
   }

}
