/*
 * Wraps a CATHashElement array as a Streamable so it can go into an Any or across CORBA streams,
 * with all work passed to CATHashtableHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATHashtableHolder implements Streamable {
   public CATHashElement[] value;

   public CATHashtableHolder() {
   }
   public CATHashtableHolder(CATHashElement[] v) {
      value = v;
   }


   public void _read(InputStream i) {
      value = CATHashtableHelper.read(i);
   }

   public void _write(OutputStream o) {
      CATHashtableHelper.write(o,value);
   }

   public TypeCode _type() {
        return CATHashtableHelper.type();
   }

}
