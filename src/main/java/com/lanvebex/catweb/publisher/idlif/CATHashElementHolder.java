/*
 * Wraps a CATHashElement as a Streamable so Any.insert_Streamable and CORBA streams can carry it.
 * _read, _write and _type are all passed to CATHashElementHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATHashElementHolder implements Streamable {
   public CATHashElement value;

   /**
    * The no-argument form starts with an empty element rather than null.
    */
   public CATHashElementHolder() {
      value = new CATHashElement();
   }
   public CATHashElementHolder(CATHashElement v) {
      value = v;
   }


   public void _read(InputStream i) {
      value = CATHashElementHelper.read(i);
   }

   public void _write(OutputStream o) {
      CATHashElementHelper.write(o,value);
   }

   public TypeCode _type() {
        return CATHashElementHelper.type();
   }

}
