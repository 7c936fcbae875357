/*
 * Wraps a RasterFormat as a CORBA Streamable and delegates read, write and the TypeCode to
 * RasterFormatHelper. Unlike the struct holders, the no-argument constructor leaves value null, so
 * value must be set or read before it is written.
 */
package com.lanvebex.catweb.catlet2D.model;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class RasterFormatHolder implements Streamable {
   public RasterFormat value;

   public RasterFormatHolder() {
      super();
   }

   public RasterFormatHolder(RasterFormat initial) {
      super();
      value = initial;
   }

   public void _read(InputStream _is) {
      value = RasterFormatHelper.read(_is);
   }

   public void _write(OutputStream _os) {
      RasterFormatHelper.write(_os, value);
   }

   public TypeCode _type() {
      return RasterFormatHelper.type();
   }
}
