/*
 * Wraps a UUIDDraft byte array as a CORBA Streamable and passes read, write and the TypeCode to
 * UUIDDraftHelper. The no-argument constructor leaves value null until it is set or read.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class UUIDDraftHolder implements Streamable {
   public byte[] value;

   public UUIDDraftHolder() {
      super();
   }

   public UUIDDraftHolder(byte[] initial) {
      super();
      value = initial;
   }

   public void _read(InputStream _is) {
      value = UUIDDraftHelper.read(_is);
   }

   public void _write(OutputStream _os) {
      UUIDDraftHelper.write(_os, value);
   }

   public TypeCode _type() {
      return UUIDDraftHelper.type();
   }
}
